/*
 * Sets the shared text state to more when run; nothing suspends.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState

class ShowMoreTextCoroutine(private val text: MutableState<String>) {
  suspend fun run() {
    text.value = "more"
  }
}
