package app.postcall

import androidx.compose.runtime.MutableState
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.models.MyMarkedSuggestName
import com.im.contactapp.presentation.components.ToastMeta
import com.im.contactapp.presentation.post_call.AfterCallActivity
import app.dalvator.screens.show
import app.dalvator.screens.toastColor
import i1.r_2
import m2.c0_2

// Saves a non-blank suggested name and shows a toast either way.
internal class SubmitSuggestedNameAction(
    private val nameState: MutableState<c0_2>,
    private val activity: AfterCallActivity,
    private val phoneNumber: String,
    private val toastState: MutableState<ToastMeta>,
    private val visibleState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Whitespace-only input counts as blank. In that case nothing is saved and the content
        // stays visible for another try.
        if (nameState.value.a.a.isBlank()) {
            toastState.value = ToastMeta(
                messageRes = R.string.suggested_name_empty,
                iconRes = R.drawable.spam,
                color = toastColor,
                durationMs = r_2.f,
            )
            show(toastState.value)
        } else {
            // The untrimmed text is saved with the call's number.
            activity.getAfterCallViewModel().saveSuggestedName(
                MyMarkedSuggestName(phoneNumber, nameState.value.a.a)
            )
            toastState.value = ToastMeta(
                messageRes = R.string.thanks_for_feedback,
            )
            show(toastState.value)
            // Only the successful save path hides the content. The blank path never changes
            // visibleState.
            visibleState.value = false
        }
    }
}
