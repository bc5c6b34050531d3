package app.ui.screens

import androidx.compose.material3.SheetState as ModalBottomSheetState
import androidx.compose.runtime.MutableState

/**
 * Stores a fixed key as the rating choice, then closes the sheet.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
class RateOnPlayStoreCoroutine(
  private val ratingText: MutableState<String>,
  private val sheetState: ModalBottomSheetState
) {

  /**
   * The text is set before sheetState.hide(), so it is already in place while that call suspends.
   */
  suspend fun run() {
    // The stored value is a literal key, not a translated string.
    ratingText.value = "rate_on_play_store"
    sheetState.hide()
  }
}
