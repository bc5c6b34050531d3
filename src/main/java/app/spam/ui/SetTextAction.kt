package app.spam.ui

import androidx.compose.runtime.MutableState

// Action to set the text of a MutableState<String> when number is clicked
class SetTextAction(
    private val state: MutableState<String>,
    private val text: String
) : () -> Unit {
    /**
     * Overwrites any current value with the fixed text, so repeated clicks on the same number
     * leave the state unchanged.
     */
    override fun invoke() {
        state.value = text
    }
}
