/*
 * Shows the default spam app banner, passing the UI state and the confirm and cancel callbacks
 * through.
 */
package recents.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
fun SearchScreenContent(
    uiState: State<app.calls.RecentsData>,
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    DefaultSpamAppBanner(
        uiState = uiState,
        onConfirm = onConfirm,
        onCancel = onCancel
    )
}
