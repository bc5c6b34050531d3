/*
 * Returns a callback that clears dialog visibility first, then invokes onDismissed.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState

fun DismissAlertAction(
    dialogVisible: MutableState<Boolean>,
    onDismissed: () -> Unit
): () -> Unit {
    return {
        dialogVisible.value = false
        onDismissed()
    }
}
