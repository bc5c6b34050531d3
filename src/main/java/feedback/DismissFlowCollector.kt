/*
 * Reports a dismissal once each time the sheet goes from visible to hidden. The emitted values
 * come from the sheet's visibility, and the submitted flag and reason are states the sheet content
 * writes.
 */
package feedback

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.im.contactapp.presentation.feedback.FeedbackViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class DismissFlowCollector(private val wasVisible:  Ref.BooleanRef, private val viewModel: FeedbackViewModel, private val isSubmitted : MutableState<Boolean>, private val dismissReason : MutableState<String>) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Report the dismissal only when the sheet goes from visible to hidden.
        if (!value && wasVisible.element) {

            // Both states are read here, so the log holds the values in place when the sheet hid,
            // not later ones.
            val reason = dismissReason.value
            val wasSubmitted = isSubmitted.value
            viewModel.viewModelScope.launch( Dispatchers.IO, block = { logRatingDialogDismissed(wasSubmitted, reason) } )
        }
        wasVisible.element = value
    }
}
