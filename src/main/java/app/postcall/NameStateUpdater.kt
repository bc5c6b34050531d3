package app.postcall

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

// Stores the edited name in its state.
internal class NameStateUpdater(private val nameState: MutableState<TextFieldValue>) : (TextFieldValue) -> Unit {
    /**
     * Writing the state recomposes every composable that reads nameState.
     */
    override fun invoke(value: TextFieldValue) {
        nameState.value = value
    }
}
