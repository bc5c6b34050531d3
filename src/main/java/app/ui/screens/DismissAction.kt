/*
 * Sets a visibility flag to false, then runs the supplied dismiss callback.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState

class DismissAction(
    private val visibleState: MutableState<Boolean>,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        visibleState.value = false
        onDismiss()
    }
}
