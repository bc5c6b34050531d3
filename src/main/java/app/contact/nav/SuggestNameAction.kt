package app.contact.nav

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import app.calls.CallUtils
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.models.MyMarkedSuggestName
import com.im.contactapp.presentation.recents.RecentsViewModel
import kotlinx.coroutines.launch

/**
 * The suggest-name check button of the recents detail screen. It receives the number; the name is
 * the text typed into suggestNameField. A blank name is not saved and the field stays open; a
 * saved name clears and closes the field, as the post-call screen's suggestion does.
 */
class SuggestNameAction(
    private val suggestNameField: MutableState<TextFieldValue>,
    private val recentsViewModel: RecentsViewModel,
    private val context: Context,
    private val suggestNameBocState: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(phNumber: String) {
        val name = suggestNameField.value.text
        // isBlank is used, so a name made only of spaces counts as empty and is rejected.
        if (name.isBlank()) {
            CallUtils.showToast(context, context.getString(R.string.please_enter_name))
            return
        }
        // The save is launched without waiting, so the thanks toast and the field reset happen
        // even if updateMyMarkedSuggestName fails.
        recentsViewModel.viewModelScope.launch {
            // The name is sent exactly as typed, surrounding spaces included.
            recentsViewModel.firestoreDataService.updateMyMarkedSuggestName(MyMarkedSuggestName(phNumber, name))
        }
        CallUtils.showToast(context, context.getString(R.string.thanks_for_feedback))
        suggestNameField.value = TextFieldValue("")
        suggestNameBocState.value = false
    }
}
