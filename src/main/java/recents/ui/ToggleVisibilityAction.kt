/*
 * Exactly one callback runs: onAllowed when isAppOverlayAllowed is false, otherwise onBlocked.
 */
package recents.ui

import androidx.compose.runtime.State

fun ToggleVisibilityAction(
    uiState: State<app.calls.RecentsData>,
    onAllowed: () -> Unit,
    onBlocked: () -> Unit
) {
    if (!uiState.value.isAppOverlayAllowed) {
        onAllowed()
    } else {
        onBlocked()
    }
}
