/*
 * Renders the contacts route. Each composition applies back stack handling, sets the shared title,
 * logs a render event and builds ContactsScreen. Permission state comes from the recents view
 * model and settings from the datastore view model. Both are collected as Compose state, so a
 * change recomposes the screen. Every callback is a fresh action object bound to the same
 * navController, so all navigation from this screen goes through that controller.
 */
package app.contact.nav

import analytics.Analytics
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.presentation.DataStoreViewModel
import com.im.contactapp.presentation.contacts.ContactViewModel
import com.im.contactapp.presentation.recents.RecentsViewModel
import contact.search.ContactsScreen
import navhelpers.handleBackStackEntry

class ContactsScreenContent(
    private val recentsModel: RecentsViewModel,
    private val dataStoreModel: DataStoreViewModel,
    private val titleState: MutableState<String>,
    private val contactsModel: ContactViewModel,
    private val navController: NavHostController,
    private val onPermissionRequest: (ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>) -> Unit,
    private val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
) {
    @Composable
    operator fun invoke(composable: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        handleBackStackEntry(backStackEntry)
        // Only isAllPermissionGranted is read from the recents UI state.
        val recentsState = recentsModel.uiState.collectAsState()
        val settingsFlags = dataStoreModel.settingsFlags.collectAsState()
        val context = LocalContext.current
        // The title write and the analytics call sit in the composable body, not in an effect.
        // They therefore repeat on every recomposition, not once per visit, and the event can be
        // logged several times.
        titleState.value = context.getString(R.string.contacts_title)
        Analytics.logEvent("CONTACTS_SCREEN_RENDERED")
        // The permission action binds permissionLauncher, so the screen can trigger
        // onPermissionRequest without holding the launcher itself.
        ContactsScreen(
            contactViewModel = contactsModel,
            hasPermission = recentsState.value.isAllPermissionGranted,
            onSearchClicked = NavigateToSearchAction(navController)::invoke,
            onAddContactClicked = NavigateToContactDetailAction(navController)::invoke,
            onPermissionRequested = PermissionRequestAction(onPermissionRequest, permissionLauncher)::invoke,
            settingsFlagsModel = settingsFlags.value,
            onPremiumClicked = SubscriptionAnalyticsAction(navController)::invoke,
            onContactClicked = ContactDetailNavigateAction(navController)::invoke,
        )
    }
}
