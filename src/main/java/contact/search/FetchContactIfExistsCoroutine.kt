/*
 * Finds a saved contact for a phone number and stores it as currentContact in the view model's
 * contactsState. run clears currentContact first, then matches the raw or sanitized number against
 * the loaded contacts. Only when no contacts are loaded does it ask localContactService, using the
 * sanitized number.
 */
package contact.search

import com.im.contactapp.data.models.SavedContactData
import com.im.contactapp.presentation.contacts.ContactViewModel
import app.calls.sanitizePhoneNumber

class FetchContactIfExistsCoroutine(private val viewModel: ContactViewModel, private val number: String) {
    suspend fun run() {
        // Cleared first so that a miss leaves null rather than the previous contact.
        viewModel.contactsState.value = viewModel.contactsState.value.copy(currentContact = null)
        val sanitizedNumber = number.sanitizePhoneNumber()

        if (viewModel.contactsState.value.allContacts.isNotEmpty()) {
            val savedContact: SavedContactData? = viewModel.contactsState.value.allContacts.firstOrNull {
                it.number == sanitizedNumber || it.number == number
            }
            viewModel.contactsState.value = viewModel.contactsState.value.copy(
                currentContact = savedContact
            )
            // A non-empty loaded list decides the result, so a miss there skips the service
            // lookup.
            return
        }

        val contactData = viewModel.localContactService.getContactByNumber(sanitizedNumber)
        if (contactData != null) {
            viewModel.contactsState.value =
                viewModel.contactsState.value.copy(currentContact = contactData)
        }
    }
}
