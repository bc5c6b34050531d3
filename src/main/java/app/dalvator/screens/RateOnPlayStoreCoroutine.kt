package app.dalvator.screens

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

class RateOnPlayStoreCoroutine(
  private val ratingText: MutableState<String>,
  private val sheetState: ModalBottomSheetState
) {

  /**
   * The text is set before sheetState.hide(), so it is already in place while that call suspends.
   */
  suspend fun run() {
    ratingText.value = "rate_on_play_store"
    sheetState.hide()
  }
}
