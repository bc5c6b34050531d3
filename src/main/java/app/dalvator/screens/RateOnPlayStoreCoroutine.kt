package app.dalvator.screens

import androidx.compose.runtime.MutableState

class RateOnPlayStoreCoroutine(
  private val ratingText: MutableState<String>,
  private val sheetState: o0.k4
) {

  /**
   * The text is set before sheetState.b(), so it is already in place while that call suspends.
   */
  suspend fun run() {
    ratingText.value = "rate_on_play_store"
    sheetState.b()
  }
}
