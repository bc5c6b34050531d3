/*
 * Composable content of the contact detail destination. It reads the number, name and suggestion
 * flag from the back stack entry, sets the shared title, starts the load task and renders the
 * detail screen. The load task sets or clears the view model's current contact on entry, and the
 * disposable effect clears it again when this content leaves composition, so the next visit does
 * not start with a stale contact.
 */
package app.contact.nav

import analytics.Analytics
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.presentation.contacts.ContactViewModel
import androidx.compose.animation.AnimatedContentScope
import contact.search.ContactDetailScreen
import navhelpers.registerBackStackEntry

class ContactDetailScreenContent(
    private val titleState: MutableState<String>,
    private val viewModel: ContactViewModel,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        registerBackStackEntry(backStackEntry)
        // Without an arguments bundle, the number and name become empty strings and the flag
        // becomes false; a blank number makes the load task clear the current contact instead of
        // fetching.
        val phNumber = backStackEntry.arguments?.getString("phNumber") ?: ""
        val name = backStackEntry.arguments?.getString("name") ?: ""
        val isFromSuggestion = backStackEntry.arguments?.getBoolean("isFromSuggestion") ?: false
        val context = LocalContext.current
        val contactDetailTitle = context.getString(R.string.number_detail)

        titleState.value = contactDetailTitle
        // Keyed on Unit, so the load runs once when this content enters composition, not on each
        // recomposition.
        LaunchedEffect(Unit, block = ContactDetailLoadTask(viewModel, phNumber))
        Analytics.logEvent("CONTACTS_DETAIL_SCREEN_RENDERED")

        ContactDetailScreen(
            contactViewModel = viewModel,
            onCloseScreen = BackNavigationAction(navController),
            useProvidedName = isFromSuggestion,
            phNumber = phNumber,
            name = name
        )
        DisposableEffect(true, effect = DisposableEffectFactory(viewModel))
    }
}
