/*
 * Composable content of the remote directory search destination. It reads the selected number from
 * the back stack entry, sets the shared title and logs a render event. It then shows the search
 * screen, whose premium action logs a click and opens the premium detail route.
 */
package app.contact.nav

import analytics.Analytics
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.im.ads.viewmodel.AdsViewModel
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.presentation.gloabal_search.RemoteDirectoryViewModel
import androidx.compose.animation.AnimatedContentScope
import navhelpers.registerBackStackEntry
import app.spam.ui.SearchRemoteDirectoryScreen as RemoteSearchScreen

class RemoteSearchScreenContent(
    private val titleState: MutableState<String>,
    private val viewModel: RemoteDirectoryViewModel,
    private val adsViewModel: AdsViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: androidx.compose.animation.AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        registerBackStackEntry(backStackEntry)
        val context = LocalContext.current
        // A missing arguments bundle yields an empty number. The marker value below is also turned
        // into an empty string, so both cases open the search without a prefilled number.
        val selectedNumber = backStackEntry.arguments?.getString("SEARCH_SELECTED_NUMBER") ?: ""
        val remoteSearchTitle = context.getString(R.string.remote_search)

        // Written during composition, so the title and the analytics event are both repeated on
        // each recomposition.
        titleState.value = remoteSearchTitle
        Analytics.logEvent("LOOKS_UP_SCREEN_RENDERED")

        RemoteSearchScreen(
            remoteDirectoryViewModel = viewModel,
            onPremiumClicked = PremiumDetailClickHandler(navController),
            // "NONUMBER" marks a search opened without a preselected number
            searchNumber = if (selectedNumber == "NONUMBER") "" else selectedNumber,
            adsViewModel = adsViewModel
        )
    }
}
