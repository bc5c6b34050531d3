/*
 * Turns the feedback form into a submission: it hides the dialog, snapshots the form states into
 * SubmitNumberDetails, sends it from the view model's scope, hides the sheet, and shows a
 * thank-you toast. Only the sending and the sheet hiding run as coroutines.
 */
package app.spam.ui

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import app.calls.CallUtils
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.models.SubmitNumberDetails
import com.im.contactapp.presentation.gloabal_search.RemoteDirectoryViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Action to handle submission of the entered number details
@OptIn(ExperimentalMaterial3Api::class)
class SubmitFeedbackAction(
    private val isDialogVisible: MutableState<Boolean>,
    private val viewModel: RemoteDirectoryViewModel,
    private val callerTypeState: MutableState<String>,
    private val callTypeState: MutableState<String>,
    private val suggestedNameState: MutableState<TextFieldValue>,
    private val commentState: MutableState<TextFieldValue>,
    private val scope: CoroutineScope,
    private val context: Context,
    private val sheetState: SheetState
) : () -> Unit {
    override fun invoke() {
        isDialogVisible.value = false

        // The values are read synchronously here, so later edits to the form states do not change
        // what is sent. The constructor takes its arguments by position, so callType comes before
        // callerType.
        val details = SubmitNumberDetails(
            viewModel.numberDetailState.value?.phNumber ?: "",
            callTypeState.value,
            callerTypeState.value,
            suggestedNameState.value.text,
            commentState.value.text,
        )

        // The view model's scope outlives the composable scope, so the send continues after the
        // sheet closes, until the view model is cleared.
        viewModel.viewModelScope.launch {
            submitNumberDetailsCoroutine(viewModel, details)
        }

        scope.launch {
            sheetState.hide()
        }

        // The toast appears at once and does not wait for the submission to finish or succeed.
        CallUtils
            .showToast(
                context,
                context.getString(R.string.thanks_for_feedback)
            )


    }
}
