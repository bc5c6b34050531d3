/*
 * Builds a contact from the three text fields plus the current contact's image and id, and saves
 * it through SaveContactCoroutine. It then shows a toast with the result and calls onSuccess only
 * when the save succeeded.
 */
package contact.search

import android.content.Context
import app.calls.CallUtils
import app.calls.ContactDataStates
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.models.SavedContactData
import com.im.contactapp.presentation.contacts.ContactViewModel
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.async

suspend fun SaveInScopeAndNotifyEffect(
    viewModel: ContactViewModel,
    nameState: MutableState<TextFieldValue>,
    numberState: MutableState<TextFieldValue>,
    emailState: MutableState<TextFieldValue>,
    contactState: State<ContactDataStates>,
    context: Context,
    onSuccess: () -> Unit
) {
    val data = SavedContactData(
        name = nameState.value.text,
        number = numberState.value.text,
        email = emailState.value.text,
        image = contactState.value.currentContact?.image,
        contactId = contactState.value.currentContact?.contactId ?: System.currentTimeMillis(),
    )
    // Runs the save in the view model's scope and waits for its result
    val success = viewModel.viewModelScope.async { SaveContactCoroutine(viewModel, data).run() }.await()
    if (success) {
        CallUtils.showToast(context, context.getString(R.string.contact_saved))
        onSuccess()
    } else {
        // On failure onSuccess is not called, and the field states still hold what the user typed.
        CallUtils.showToast(context, context.getString(R.string.something_went_wrong))
    }
}
