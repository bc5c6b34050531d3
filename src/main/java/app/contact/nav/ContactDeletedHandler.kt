/*
 * Deletes a contact and confirms it with a toast. The id, which may be null, goes straight to
 * RecentsViewModel.deleteContact, and then the contact_deleted string is toasted in the given
 * context.
 */
package app.contact.nav

import android.content.Context
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.presentation.recents.RecentsViewModel
import app.calls.CallUtils

class ContactDeletedHandler(private val recentsViewModel: RecentsViewModel, private val context: Context) : Function1<Long?, Unit> {
    override fun invoke(contactId: Long?) {
        recentsViewModel.deleteContact(contactId)
        CallUtils.showToast(
            context,
            context.getString(R.string.contact_deleted)
        )
    }
}
