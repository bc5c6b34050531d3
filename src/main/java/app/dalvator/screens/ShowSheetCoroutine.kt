package app.dalvator.screens

import androidx.compose.material.ModalBottomSheetState

class ShowSheetCoroutine(private val sheetState: ModalBottomSheetState) {

  /**
   * This only delegates to sheetState.hide() and ignores any result.
   */
  suspend fun run() {
    sheetState.hide()
  }
}
