/*
 * Submits a suggested name for the call's phone number, and the typed text in nameState decides
 * the outcome. Blank text gives an error toast, and other text is saved with a thank-you toast.
 * Each branch puts a new ToastMeta into toastState before calling show on it. Only a successful
 * save hides the prompt through visibleState.
 */
package app.postcall

import androidx.compose.runtime.MutableState
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.models.MyMarkedSuggestName
import com.im.contactapp.presentation.components.ToastMeta
import com.im.contactapp.presentation.post_call.AfterCallActivity
import app.ui.screens.showToastAction as show
import app.ui.screens.toastColor
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.TextFieldValue

// Saves a non-blank suggested name and shows a toast either way.
internal class SubmitSuggestedNameAction(
    private val nameState: MutableState<TextFieldValue>,
    private val activity: AfterCallActivity,
    private val phoneNumber: String,
    private val toastState: MutableState<ToastMeta>,
    private val visibleState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // isBlank treats empty and whitespace-only text alike, so "   " also gets the empty-name
        // toast and nothing is saved.
        if (nameState.value.text.isBlank()) {
            toastState.value = ToastMeta(
                message = R.string.suggested_name_empty,
                icon = R.drawable.spam,
                bgColor = toastColor,
                textColor = Color.White,
            )
            toastState.value.show()
        } else {
            // The text is saved exactly as typed, with no trimming.
            activity.getAfterCallViewModel().saveSuggestedName(
                MyMarkedSuggestName(phoneNumber, nameState.value.text)
            )
            toastState.value = ToastMeta(
                message = R.string.thanks_for_feedback,
            )
            toastState.value.show()
            // After the empty-name toast, visibleState is left as it is, so the prompt stays open
            // for another try.
            visibleState.value = false
        }
    }
}
