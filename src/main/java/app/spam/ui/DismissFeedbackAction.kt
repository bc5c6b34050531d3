package app.spam.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Action to handle dismissal of feedback dialog
class DismissFeedbackAction(
    private val sheetState: o0.k4,
    private val isDialogVisible: MutableState<Boolean>,
    private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        // Visibility is cleared synchronously; the sheet hide animation then runs in the
        // coroutine.
        isDialogVisible.value = false
        scope.launch {
            sheetState.b()
        }
    }
}
