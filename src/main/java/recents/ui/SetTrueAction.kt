package recents.ui

import androidx.compose.runtime.MutableState

private class SetTrueAction(
    private val visibleState: MutableState<Boolean>
) : () -> Unit {
    /**
     * Sets the held state to true; calling it again changes nothing.
     */
    override fun invoke() {
        visibleState.value = true
    }
}
