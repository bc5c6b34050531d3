package app.contact.nav

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import com.im.contactapp.presentation.contacts.ContactViewModel
import contact.search.FetchContactIfExistsCoroutine
import kotlinx.coroutines.launch

class ContactDetailNavigator(val contactViewModel: ContactViewModel, val navController: NavHostController) : Function2<String, String?, Unit> {
    override fun invoke(s: String, contactId: String?) {
        // Nothing happens when contactId is null. The id is sent as phNumber, and isFromSuggestion
        // is always false on this route.
        contactId?.let {
            contactViewModel.viewModelScope.launch { FetchContactIfExistsCoroutine(contactViewModel, contactId).run() }
            val query = "?phNumber=$contactId&" + "isFromSuggestion=false"
            val routePrefix = "contact_detail_screen"
            val fallbackRoute = routePrefix + query
            navController.navigate(fallbackRoute)
        }
    }
}
