/*
 * Renders the dialer and recents search route. It reads the isDialer flag from the back stack
 * entry and sets the shared title to the app name. It then wires RecentSearchScreen's callbacks to
 * navigation and analytics actions on the same controller.
 */
package app.contact.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.im.ads.viewmodel.AdsViewModel
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.presentation.recents.RecentsViewModel
import navhelpers.handleBackStackEntry
import recents.ui.RecentSearchScreen

class DialerScreenContent(
    private val titleState: MutableState<String>,
    private val recentsModel: RecentsViewModel,
    private val adsModel: AdsViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(composable: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        handleBackStackEntry(backStackEntry)
        val arguments = backStackEntry.arguments
        // A null arguments Bundle gives false. Bundle.getBoolean also returns false for a missing
        // key, so both cases end with isDialer false.
        val isDialer = arguments?.getBoolean("isDialer") ?:  false
        val context = LocalContext.current
        titleState.value = context.getString(R.string.app_name)

        // onBack pops the back stack. onPremiumClicked logs an analytics event before it navigates
        // to the premium screen.
        RecentSearchScreen(
            recentViewModel = recentsModel,
            adsViewModel = adsModel,
            isDialer = isDialer,
            onRecentClicked = RecentCallClickAction(navController, recentsModel)::invoke,
            onAddContactClicked = NavigateToContactDetailNoSuggestAction(navController)::invoke,
            onPremiumClicked = PremiumAnalyticsAction(navController)::invoke,
            onBack = NavigateBackAction(navController)::invoke,
        )
    }
}
