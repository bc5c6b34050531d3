package app.dalvator.screens

class ShowSheetCoroutine(private val sheetState: o0.k4) {

  /**
   * This only delegates to sheetState.b() and ignores any result.
   */
  suspend fun run() {
    sheetState.b()
  }
}
