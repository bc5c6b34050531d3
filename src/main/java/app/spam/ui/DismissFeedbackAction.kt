/*
 * Closes the feedback dialog: the visibility flag turns false at once, then the bottom sheet's
 * hide animation runs in the caller-supplied scope.
 */
package app.spam.ui

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Action to handle dismissal of feedback dialog
@OptIn(ExperimentalMaterial3Api::class)
class DismissFeedbackAction(
    private val sheetState: SheetState,
    private val isDialogVisible: MutableState<Boolean>,
    private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        isDialogVisible.value = false
        // hide suspends, so it needs a coroutine; launching keeps invoke from blocking the click
        // callback.
        scope.launch {
            sheetState.hide()
        }
    }
}
