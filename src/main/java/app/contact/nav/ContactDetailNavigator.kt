package app.contact.nav

import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import com.im.contactapp.presentation.contacts.ContactViewModel
import contact.search.FetchContactIfExistsCoroutine
import kotlinx.coroutines.launch

class ContactDetailNavigator(val contactViewModel: ContactViewModel, val navController: NavHostController) : Function2<String, String?, Unit> {
    override fun invoke(name: String, phNumber: String?) {
        // Nothing happens when phNumber is null. The name is left out, and isFromSuggestion
        // is always false on this route.
        phNumber?.let {
            contactViewModel.viewModelScope.launch { FetchContactIfExistsCoroutine(contactViewModel, phNumber).run() }
            val query = "?phNumber=$phNumber&" + "isFromSuggestion=false"
            val routePrefix = "contact_detail_screen"
            val route = routePrefix + query
            navController.navigate(route)
        }
    }
}
