/*
 * Hides a dialog by setting its visibility state to false, then calls onDismiss.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState

class DismissDialogAction(
    private val visibleState: MutableState<Boolean>,
    private val onDismiss: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        visibleState.value = false
        onDismiss()
    }
}
