package contact.search

import androidx.lifecycle.viewModelScope
import com.im.contactapp.presentation.contacts.ContactViewModel
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class FetchContactsCoroutine(
    private val viewModel: ContactViewModel,
    private val isSync: Boolean
) {

    suspend fun run() {

        val isLocalDataEmpty = viewModel.contactsState.value.allContacts.isEmpty()


        // Returns early when contacts are already held, so a populated list is never refetched or
        // marked loading.
        if (isLocalDataEmpty.not()) return

        viewModel.contactsState.value.copy(isLoading = true).also {
            viewModel.contactsState.value = it
        }

        // Collected in the view model's scope, so the list keeps following the contacts provider
        // once the screen is left (a contact saved or edited on the detail screen).
        viewModel.viewModelScope.launch {
            viewModel.localContactService.observeSavedContacts(isSync).map { it.filterNotNull() }
                .collect(ContactGroupCollector(viewModel))
        }

        return
    }
}
