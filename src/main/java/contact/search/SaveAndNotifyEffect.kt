package contact.search

import android.content.Context
import app.calls.CallUtils
import app.calls2.ContactDataStates
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.models.SavedContactData
import com.im.contactapp.presentation.contacts.ContactViewModel
import gd.b_2
import m2.c0_2
import q0.g1_2
import q0.j3_2
import rg.w_2

suspend fun SaveAndNotifyEffect(
    viewModel: ContactViewModel,
    nameState: g1_2<c0_2>,
    numberState: g1_2<c0_2>,
    emailState: g1_2<c0_2>,
    contactState: j3_2<ContactDataStates>,
    context: Context,
    onSuccess: () -> Unit
) {
    // Text comes from the field states; a contact with no id gets the current time in milliseconds
    // as a new id.
    val data = SavedContactData(
        name = nameState.value.a.a,
        number = numberState.value.a.a,
        email = emailState.value.a.a,
        image = contactState.value.currentContact?.image,
        contactId = contactState.value.currentContact?.contactId ?: System.currentTimeMillis(),
    )
    // Runs the save in the view model's scope and waits for its result
    val success = w_2.g(
        b_2.L(viewModel),
        null,
        SaveContactTask(viewModel, data, null),
        3
    ).H() as Boolean
    // The confirmation toast is shown before onSuccess runs.
    if (success) {
        CallUtils.showToast(context, context.getString(R.string.contact_saved))
        onSuccess()
    } else {
        CallUtils.showToast(context, context.getString(R.string.something_went_wrong))
    }
}
