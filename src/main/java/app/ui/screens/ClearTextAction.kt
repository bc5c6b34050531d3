/*
 * Callable object that empties a shared text field state, resetting its cursor and selection along
 * with the text.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class ClearTextAction(val textState: MutableState<TextFieldValue>) : () -> Unit {
  override fun invoke() {
    textState.value = TextFieldValue("")
  }
}
