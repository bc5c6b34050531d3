package contact.search

import com.im.contactapp.data.models.SavedContactData
import com.im.contactapp.presentation.contacts.ContactViewModel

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

        viewModel.contactsState.value.copy(
            isLoading = false,
        ).also {
            viewModel.contactsState.value = it
        }
        return response
    }
}
