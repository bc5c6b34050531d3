package app.ui.screens

import androidx.compose.material3.SheetState as ModalBottomSheetState

/**
 * run suspends until hide() returns, so it can only be called from a coroutine.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
class HideSheetCoroutine(private val sheetState: ModalBottomSheetState) {

  /**
   * This only delegates to sheetState.hide() and ignores any result.
   */
  suspend fun run() {
    sheetState.hide()
  }
}
