/*
 * Composable content of the call history detail destination. It collects the recents UI state and
 * the settings flags as Compose state, sets the shared title, logs a render event and renders
 * RecentsContent. That screen gets the selected call log, its restriction status and the matching
 * suggested names. Each user action there is wired to a small handler object built from the view
 * models, the context, the nav controller or the shared suggest-name field and box states. These
 * handlers are created anew on each recomposition.
 */
package app.contact.nav

import analytics.Analytics
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.im.ads.viewmodel.AdsViewModel
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.presentation.DataStoreViewModel
import com.im.contactapp.presentation.SpamNetworkViewModel
import com.im.contactapp.presentation.feedback.FeedbackViewModel
import com.im.contactapp.presentation.recents.RecentsViewModel
import navhelpers.registerBackStackEntry
import recents.ui.RecentsContent

class RecentsDetailRoute(
    private val recentsViewModel: RecentsViewModel,
    private val dataStoreViewModel: DataStoreViewModel,
    private val titleState: MutableState<String>,
    private val suggestNameField: MutableState<TextFieldValue>,
    private val suggestNameBoxState: MutableState<Boolean>,
    private val spamNetworkViewModel: SpamNetworkViewModel,
    private val adsViewModel: AdsViewModel,
    private val navController: NavHostController,
    private val feedbackViewModel: FeedbackViewModel
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        registerBackStackEntry(backStackEntry)
        // Read through collectAsState, so a change of selection, recents or restriction status
        // recomposes this route with fresh values.
        val uiState = recentsViewModel.uiState.collectAsState()
        val context = LocalContext.current
        val settingsFlags = dataStoreViewModel.settingsFlags.collectAsState()

        // Written during composition, so the title is set again on each recomposition, as is the
        // analytics event below.
        titleState.value = context.getString(R.string.recents_history)
        Analytics.logEvent("RECENTS_DETAIL_SCREEN_RENDERED")

        // Suggested names come from the first recents entry whose number equals the selected
        // call's number. With no selection, or no entry with that number, they are null.
        RecentsContent(
            suggestNameField = suggestNameField, suggestNameBocState = suggestNameBoxState, adsViewModel = adsViewModel,
            restrictedNumber = uiState.value.selectedRecentRestrictionStatus,
            recentLog = uiState.value.selectedRecent,
            settingsFlagModel = settingsFlags.value,
            spamNetworkViewModel = spamNetworkViewModel,
            recentsViewModel = recentsViewModel,
            suggestedNames = uiState.value.recents.find { it.phNumber == uiState.value.selectedRecent?.phNumber }?.suggestedNames,
            onBlocked = RestrictedNumberToastHandler(recentsViewModel, context),
            onDeleteClicked = ContactDeletedHandler(recentsViewModel, context),
            triggerReviewFlow = FeedbackRequestHandler(feedbackViewModel, context),
            onBuyMonthlyPremiumCLicked = SubscriptionClickHandler(navController),
            onEditClicked = RecentCallDetailNavigator(uiState, navController),
            onNameSuggested = SuggestNameAction(suggestNameField, recentsViewModel, context, suggestNameBoxState)
        )
    }
}
