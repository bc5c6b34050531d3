/*
 * Receives each emitted list of saved contacts and stores it in the view model's contacts state
 * with loading cleared. It then rebuilds the letter-keyed map from that stored list and writes the
 * map in a second state update.
 */
package contact.search

import com.im.contactapp.data.models.SavedContactData
import com.im.contactapp.presentation.contacts.ContactViewModel

import kotlinx.coroutines.flow.FlowCollector

class ContactGroupCollector(
    private val viewModel: ContactViewModel
) : FlowCollector<List<SavedContactData>> {
    override suspend fun emit(value: List<SavedContactData>) {

        viewModel.contactsState.value.copy(
            allContacts = value,
            isLoading = false
        ).also {
            viewModel.contactsState.value = it
        }

        // Insertion order follows the A to Z loop, so the map iterates alphabetically. Contacts
        // with a null or empty name, or a name starting with anything but a Latin letter, fall
        // into no group.
        val contactGroupedByChar = linkedMapOf<String, List<SavedContactData>>()
        val tempContacts = mutableListOf<SavedContactData>()

        // Group contacts by the first letter of their name, A to Z
        ('A'..'Z').forEach { char ->
            val contacts = viewModel.contactsState.value.allContacts.filter { contact ->
                contact.name?.firstOrNull()?.equals(char, ignoreCase = true) == true
            }

            tempContacts.addAll(tempContacts)

            if (contacts.isNotEmpty()) contactGroupedByChar[char.toString()] = contacts
        }

        viewModel.contactsState.value.copy(
            contactWithCharMap = contactGroupedByChar
        ).also {
            viewModel.contactsState.value = it
        }
    }
}
