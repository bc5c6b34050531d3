package contact.search

import com.im.contactapp.presentation.contacts.ContactViewModel
import kotlinx.coroutines.flow.map

class FetchContactsCoroutine(
    private val viewModel: ContactViewModel,
    private val isSync: Boolean
) {

    suspend fun run() {

        val isLocalDataEmpty = viewModel.contactsState.value.allContacts.isEmpty()
        val shouldSyncDataFromServer = isSync


        // Returns early when contacts are already held, so a populated list is never refetched or
        // marked loading.
        if (isLocalDataEmpty.not()) return

        viewModel.contactsState.value.copy(isLoading = true).also {
            viewModel.contactsState.value = it
        }

        viewModel.localContactService.observeFavorites(shouldSyncDataFromServer).map { it.filterNotNull() }
            .collect(ContactGroupCollector(viewModel))

        return
    }
}
