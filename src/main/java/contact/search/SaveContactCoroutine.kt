package contact.search

import com.im.contactapp.data.models.SavedContactData
import com.im.contactapp.presentation.contacts.ContactViewModel
import kotlinx.coroutines.flow.update

class SaveContactCoroutine(
    private val viewModel: ContactViewModel,
    private val contact: SavedContactData
) {

    /**
     * Loading is set before the save and cleared once updateContact returns; its result is passed
     * back unchanged.
     */
    suspend fun run(): Boolean {
        viewModel.contactsState.value.copy(
            isLoading = true
        ).also {
            viewModel.contactsState.value = it
        }

        val response = viewModel.localContactService.updateContact(contact)

        // update, not a copy of the value read before: the contacts list's collector may write
        // the saved contact in between, on Main, and a stale copy would drop it again.
        viewModel.contactsState.update { it.copy(isLoading = false) }
        return response
    }
}

/**
 * The detail screen's saveContact calls: the form's name, number and email, with the current
 * contact's photo and id (a new contact gets the current time as id, as in
 * SaveInScopeAndNotifyEffect), go through SaveContactCoroutine to updateContact. With no arguments
 * the current contact is saved as it is, with a photo picked on the screen.
 */
suspend fun ContactViewModel.saveContact(
    current: SavedContactData? = contactsState.value.currentContact,
    name: String? = current?.name,
    number: String = current?.number ?: "",
    email: String? = current?.email,
): Boolean = SaveContactCoroutine(
    this, SavedContactData(name, number, email, current?.image, current?.contactId ?: System.currentTimeMillis())
).run()
