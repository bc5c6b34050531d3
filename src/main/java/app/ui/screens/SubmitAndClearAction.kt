/*
 * Callable that passes non-blank field text to onSubmit and then clears the field; blank or
 * whitespace-only text does nothing.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class SubmitAndClearAction(
  private val textState: MutableState<TextFieldValue>,
  private val onSubmit : (String) -> Unit
) : () -> Unit{

  override fun invoke() {
    if (!textState.value.text.isBlank()) {
      onSubmit(textState.value.text)
      textState.value = TextFieldValue("")
    }
  }
}
