/*
 * Dispose callback that sets the view model's current contact to null, copying the state so its
 * other fields stay unchanged.
 */
package app.contact.nav

import androidx.compose.runtime.DisposableEffectResult
import com.im.contactapp.presentation.contacts.ContactViewModel

class ContactViewModelDisposer(private val viewModel: ContactViewModel) : DisposableEffectResult {
    override fun dispose() {
        viewModel.contactsState.value = viewModel.contactsState.value.copy(currentContact = null)
    }
}
