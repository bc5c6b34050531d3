package contact.search

import android.content.Context
import app.calls.CallUtils
import app.calls.ContactDataStates
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.presentation.contacts.ContactViewModel
import androidx.compose.runtime.State

/**
 * This deletes the current contact; both values may be null and are passed
 * through as they are.
 */
suspend fun DeleteContactEffect(
    viewModel: ContactViewModel,
    contactState: State<ContactDataStates>,
    onSaved: () -> Unit,
    context: Context
) {
    // Both reads use the same state value, so the id and the name come from one contact.
    val contactId = contactState.value.currentContact?.contactId
    val name = contactState.value.currentContact?.name
    val success = viewModel.deleteContact(contactId, name)
    // On success only the callback runs; failure shows a generic error toast.
    if (success) {
        // Deleting and calling back happen in sequence, so onSaved runs only after deleteContact
        // has returned true.
        onSaved()
    } else {
        CallUtils.showToast(context, context.getString(R.string.something_went_wrong))
    }
}
