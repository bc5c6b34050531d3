/*
 * Effect body from the contact detail screen: fetches the contact for a nonblank number, or sets
 * the current contact to null for a blank one.
 */
package app.contact.nav

import androidx.lifecycle.viewModelScope
import com.im.contactapp.presentation.contacts.ContactViewModel
import contact.search.FetchContactIfExistsCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ContactDetailLoadTask(private val viewModel: ContactViewModel, private val phNumber: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (phNumber.isNotBlank()) {
            // Launched in viewModelScope rather than the given effect scope, so leaving the screen
            // does not cancel the fetch.
            viewModel.viewModelScope.launch { FetchContactIfExistsCoroutine(viewModel, phNumber).run() }
        } else {
            viewModel.contactsState.value = viewModel.contactsState.value.copy(
                currentContact = null
            )
        }
    }
}
