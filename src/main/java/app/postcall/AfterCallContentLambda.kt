/*
 * Captures the after-call activity, its visibility, name and toast states and the phone number,
 * and passes all five unchanged to AfterCallActivity.renderContent each time it is invoked from a
 * composition.
 */
package app.postcall

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.im.contactapp.presentation.components.ToastMeta
import com.im.contactapp.presentation.post_call.AfterCallActivity
import m2.c0_2

// Recomposes the after-call content with the captured state.
internal class AfterCallContentLambda(
    private val activity: AfterCallActivity,
    private val visibleState: MutableState<Boolean>,
    private val nameState: MutableState<c0_2>,
    private val phoneNumber: String,
    private val toastState: MutableState<ToastMeta>,
) {
    /**
     * The operator modifier lets an instance be called like a function, for example content().
     */
    @Composable
    operator fun invoke() {
        AfterCallActivity.renderContent(activity, visibleState, nameState, phoneNumber, toastState)
    }
}
