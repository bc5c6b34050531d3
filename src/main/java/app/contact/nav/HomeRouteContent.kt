/*
 * Drives the home route on every composition. It re-applies back stack handling and the title,
 * then rebuilds the click handlers passed to RecentContactScreen. Each handler wraps the one
 * navController, and the recents handler also receives the recents view model. Settings flags flow
 * from the datastore view model into the screen as collected state, so a flag update recomposes
 * the route with new values.
 */
package app.contact.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.datastore.actions.FetchLatestTask
import com.im.ads.viewmodel.AdsViewModel
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.presentation.DataStoreViewModel
import com.im.contactapp.presentation.recents.RecentsViewModel
import navhelpers.handleBackStackEntry
import recents.ui.RecentContactScreen

/**
 * Body of the home route. It sets the shared title, collects the settings flags, runs
 * FetchLatestTask once (reloading the flags from the store) and shows RecentContactScreen.
 */
class HomeRouteContent(
    private val dataStoreModel: DataStoreViewModel,
    private val titleState: MutableState<String>,
    private val onOverlayPermissionClicked: () -> Unit,
    private val onDefaultSpamAppClicked: () -> Unit,
    private val recentsModel: RecentsViewModel,
    private val adsModel: AdsViewModel,
    private val onBackPressed: () -> Unit,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(composable: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        handleBackStackEntry(backStackEntry)
        val context = LocalContext.current

        // collectAsState recomposes this route whenever settingsFlags emits, so settingsFlags below
        // follows the latest flags.
        val settingsFlags = dataStoreModel.settingsFlags.collectAsState()

        // This runs on each recomposition, but the value is the same every time, so repeated
        // writes leave the title unchanged.
        titleState.value = context.getString(R.string.app_name)

        // The effect is keyed on Unit. It starts when the route enters composition and is not
        // relaunched by recompositions. Leaving the route and coming back starts it again.
        LaunchedEffect(Unit) { FetchLatestTask(dataStoreModel).run() }

        // The first argument is always an empty list.
        RecentContactScreen(
            emptyList(),
            onAppOverAllowClicked = onOverlayPermissionClicked,
            onDefaulSpamIdEnableClicked = onDefaultSpamAppClicked,
            onAddContactClicked = AddContactClickHandler(navController)::invoke,
            onRecentClicked = RecentSelectedHandler(navController, recentsModel)::invoke,
            settingsFlagsModel = settingsFlags.value,
            onPremiumClicked = SubscriptionClickHandler(navController)::invoke,
            recentsViewModel = recentsModel,
            onSearchClicked = RemoteSearchSelectionHandler(navController)::invoke,
            onSearchFieldClicked = RecentSearchNavigator(navController)::invoke,
            adsViewModel = adsModel,
            onBackPressed = onBackPressed,
        )
    }
}
