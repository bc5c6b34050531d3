package app.contact.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.im.contactapp.presentation.DataStoreViewModel
import com.im.contactapp.presentation.contacts.ContactViewModel
import contact.search.SearchContactScreen
import analytics.Analytics.logEvent as logAnalyticsEvent

// The remote-search tab's route with no number given, as the bottom tab opens it.
private const val REMOTE_DIRECTORY_SEARCH_SCREEN = "REMOTE_SEARCH_SCREEN/NONUMBER"

class ContactsSearchScreenContent(val contactViewModel: ContactViewModel,
                                  val dataStoreViewModel: DataStoreViewModel,
                                  val navController: NavHostController ) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val contactsState = contactViewModel.contactsState.collectAsState()
        val generalSettings by dataStoreViewModel.settingsFlags.collectAsState()
        // This is called directly in the composable body, so the call repeats each time this
        // content recomposes.
        logAnalyticsEvent("CONTACTS_SEARCH_SCREEN_RENDERED")
        // Each recomposition builds new click handlers. A contact click opens the detail screen
        // with the contact's number as phNumber. The premium click opens the premium screen.
        SearchContactScreen(
            contactsState = contactsState,
            onAddContactClicked = {

                navController.navigate(
                    REMOTE_DIRECTORY_SEARCH_SCREEN
                )
            },
            onContactClicked = ContactDetailNavigator(contactViewModel, navController),
            settingsFlagsModel = generalSettings,
            onPremiumClicked = PremiumClickHandler(navController)

        )
    }
}
