/*
 * Builds the main navigation graph. For each route it first takes view models and actions from the
 * activity, then builds that screen's content object, then registers the route with its
 * transitions. The content objects are created once per call to invoke, so each holds the view
 * models the activity returned when the graph was built. Each composable lambda only forwards its
 * animated scope and back stack entry to its content object. Routes that take arguments declare
 * them here, and their route strings must match the ones other classes pass to navigate.
 */
package com.im.contactapp

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.contact.nav.HistoryEnterTransition as CallLogHistoryEnterTransition
import app.contact.nav.HistoryDetailExitTransition as CallLogHistoryExitTransition
import app.contact.nav.RecentsDetailRoute as CallLogHistoryScreenContent
import app.contact.nav.DialerEnterTransition as ContactDetailEnterTransition
import app.contact.nav.ContactDetailExitTransition
import app.contact.nav.ContactDetailScreenContent
import app.contact.nav.ContactsEnterTransition
import app.contact.nav.ContactsExitTransition
import app.contact.nav.ContactsScreenContent
import app.contact.nav.LandingScreenContent as OnboardingScreenContent
import app.contact.nav.RecentsEnterTransition as PremiumDetailEnterTransition
import app.contact.nav.SettingsExitTransition as PremiumDetailExitTransition
import app.contact.nav.PremiumDetailScreenContent
import app.contact.nav.DialerEnterTransition as RecentSearchEnterTransition
import app.contact.nav.HistoryExitTransition as RecentSearchExitTransition
import app.contact.nav.DialerScreenContent as RecentSearchScreenContent
import app.contact.nav.RecentsEnterTransition
import app.contact.nav.HistoryExitTransition as RecentsExitTransition
import app.contact.nav.HomeRouteContent as RecentsScreenContent
import app.contact.nav.SearchEnterTransition as RemoteSearchEnterTransition
import app.contact.nav.HistoryDetailExitTransition as RemoteSearchExitTransition
import app.contact.nav.RemoteSearchScreenContent
import app.contact.nav.ContactsSearchScreenContent as SearchContactsScreenContent
import app.contact.nav.RecentsEnterTransition as SettingsEnterTransition
import app.contact.nav.SettingsExitTransition
import app.contact.nav.SettingsScreenContent

// Registers every screen route of the main NavHost.
internal class AppNavGraph(
    private val navController: NavHostController,
    private val activity: MainActivity,
    private val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
) : (NavGraphBuilder) -> Unit {
    /**
     * NavHost calls this with its graph builder, and every route is added in this one call.
     * Navigating to a route string not added here throws instead of opening a screen.
     */
    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        // Screens receive the activity's query state holder itself, not its current value, so they
        // read the value when they compose rather than a snapshot taken when the graph was built.
        val currentScreenName = activity.queryState
        val contactViewModel = activity.contactViewModel.value
        val contactsRecentsViewModel = activity.getRecentsViewModel()
        val contactsDataStoreViewModel = activity.getDataStoreViewModel()
        // Contacts gets a ContactsPermissionRequest bound to the activity. It shares the same
        // permission launcher with onboarding and the dial button, so every permission result
        // arrives at that one launcher's callback.
        val contactsContent = ContactsScreenContent(
            contactsRecentsViewModel,
            contactsDataStoreViewModel,
            currentScreenName,
            contactViewModel,
            navController,
            ContactsPermissionRequest(activity),
            permissionLauncher
        )
        // The lambda runs with the AnimatedContentScope as its receiver and passes it on as this,
        // together with the back stack entry.
        navGraphBuilder.composable(
            "contacts_screen",
            enterTransition = ContactsEnterTransition(navController),
            exitTransition = ContactsExitTransition(navController)
        ) { entry -> contactsContent(this, entry) }

        val recentsViewModel = activity.getRecentsViewModel()
        val recentsDataStoreViewModel = activity.getDataStoreViewModel()
        activity.spamNetworkViewModel.value
        val overlayPermissionAction = RequestOverlayPermissionAction(activity)
        val callScreeningRoleAction = RequestCallScreeningRoleAction(activity)
        val recentsAdsViewModel = activity.adsViewModel.value
        val backPressAction = BackPressAction(activity)
        // Recents gets the overlay-permission action, the call-screening-role action and a
        // back-press action, each bound to the activity.
        val recentsContent = RecentsScreenContent(
            recentsDataStoreViewModel,
            currentScreenName,
            overlayPermissionAction,
            callScreeningRoleAction,
            recentsViewModel,
            recentsAdsViewModel,
            backPressAction,
            navController
        )
        navGraphBuilder.composable(
            "recents_contacts_screen",
            enterTransition = RecentsEnterTransition(navController),
            exitTransition = RecentsExitTransition(navController)
        ) { entry -> recentsContent(this, entry) }

        val recentSearchViewModel = activity.getRecentsViewModel()
        activity.getDataStoreViewModel()
        val recentSearchAdsViewModel = activity.adsViewModel.value
        // isDialer is a non-nullable boolean query argument; DialFabClickAction navigates here
        // with isDialer=true.
        val dialerArgs = listOf(
            navArgument("isDialer") {
                type = NavType.BoolType
            })
        val recentSearchContent = RecentSearchScreenContent(
            currentScreenName,
            recentSearchViewModel,
            recentSearchAdsViewModel,
            navController
        )
        // The route is registered with its full query pattern, so a navigate string such as
        // recent_search_contacts_screen?isDialer=true matches it and the entry carries isDialer as
        // a Boolean.
        navGraphBuilder.composable(
            "recent_search_contacts_screen?isDialer={isDialer}",
            dialerArgs,
            enterTransition = RecentSearchEnterTransition(navController),
            exitTransition = RecentSearchExitTransition(navController)
        ) { entry -> recentSearchContent(this, entry) }

        val onboardingRecentsViewModel = activity.getRecentsViewModel()
        val onboardingDataStoreViewModel = activity.getDataStoreViewModel()
        val onboardingContent = OnboardingScreenContent(
            currentScreenName,
            onboardingRecentsViewModel,
            onboardingDataStoreViewModel,
            navController,
            OnboardingPermissionRequest(activity),
            permissionLauncher
        )
        // Onboarding and contact search set no transitions of their own, so the NavHost's default
        // transitions apply to them.
        navGraphBuilder.composable("onboarding_screen") { entry -> onboardingContent(this, entry) }

        val searchDataStoreViewModel = activity.getDataStoreViewModel()
        val searchContactViewModel = activity.contactViewModel.value
        val searchContent = SearchContactsScreenContent(
            searchContactViewModel,
            searchDataStoreViewModel,
            navController
        )
        navGraphBuilder.composable("search_contacts_screen") { entry -> searchContent(this, entry) }

        val contactDetailContactViewModel = activity.contactViewModel.value
        // phNumber and name are nullable strings that default to null, so a caller may leave
        // either out of the query; isFromSuggestion is a boolean with no default.
        val contactDetailArgs = listOf(
            navArgument("phNumber") {
                type = NavType.StringType
                nullable = true
                defaultValue = null
            },
            navArgument("name") {
                type = NavType.StringType
                nullable = true
                defaultValue = null
            },
            navArgument("isFromSuggestion") {
                type = NavType.BoolType
            })
        val contactDetailContent = ContactDetailScreenContent(
            currentScreenName,
            contactDetailContactViewModel,
            navController
        )
        // For example, contact_detail_screen?phNumber=123&isFromSuggestion=true matches this
        // pattern and leaves name at its null default.
        navGraphBuilder.composable(
            "contact_detail_screen?phNumber={phNumber}&name={name}&isFromSuggestion={isFromSuggestion}",
            contactDetailArgs,
            enterTransition = ContactDetailEnterTransition(navController),
            exitTransition = ContactDetailExitTransition(navController)
        ) { entry -> contactDetailContent(this, entry) }

        val callLogRecentsViewModel = activity.getRecentsViewModel()
        val feedbackViewModel = activity.getFeedbackViewModel()
        val callLogDataStoreViewModel = activity.getDataStoreViewModel()
        val callLogSpamNetworkViewModel = activity.spamNetworkViewModel.value
        val callLogAdsViewModel = activity.adsViewModel.value
        // The search text starts empty and the flag starts false. Both states are created here
        // along with the content object rather than remembered in composition, so they last as
        // long as this graph build's content instance.
        val callLogContent = CallLogHistoryScreenContent(
            callLogRecentsViewModel,
            callLogDataStoreViewModel,
            currentScreenName,
            mutableStateOf(TextFieldValue("")),
            mutableStateOf(false),
            callLogSpamNetworkViewModel,
            callLogAdsViewModel,
            navController,
            feedbackViewModel
        )
        // Route names here mix lowercase and upper-case constant styles. Callers must use the same
        // string, as NavigatePremiumDetailAction does for PREMIUM_DETAIL_SCREEN_HOST_ID.
        navGraphBuilder.composable(
            "CALL_LOG_HISTORY_DETAIL",
            enterTransition = CallLogHistoryEnterTransition(navController),
            exitTransition = CallLogHistoryExitTransition(navController)
        ) { entry -> callLogContent(this, entry) }

        val settingsDataStoreViewModel = activity.getDataStoreViewModel()
        val settingsAdsViewModel = activity.adsViewModel.value
        val settingsContent = SettingsScreenContent(
            settingsDataStoreViewModel,
            currentScreenName,
            settingsAdsViewModel,
            navController
        )
        navGraphBuilder.composable(
            "SETTINGS_SCREEN_HOST_ID",
            enterTransition = SettingsEnterTransition(navController),
            exitTransition = SettingsExitTransition(navController)
        ) { entry -> settingsContent(this, entry) }

        // Premium detail needs only the query state. It is the target that the sync banner's tap
        // navigates to.
        val premiumDetailContent = PremiumDetailScreenContent(currentScreenName)
        navGraphBuilder.composable(
            "PREMIUM_DETAIL_SCREEN_HOST_ID",
            enterTransition = PremiumDetailEnterTransition(navController),
            exitTransition = PremiumDetailExitTransition(navController)
        ) { entry -> premiumDetailContent(this, entry) }

        val remoteDirectoryViewModel = activity.getRemoteDirectoryViewModel()
        val remoteSearchAdsViewModel = activity.adsViewModel.value
        val remoteSearchContent = RemoteSearchScreenContent(
            currentScreenName,
            remoteDirectoryViewModel,
            remoteSearchAdsViewModel,
            navController
        )
        // SEARCH_SELECTED_NUMBER is a path segment with no navArgument entry, so Navigation treats
        // it as a required string argument. A navigate string must put a value in that segment to
        // match.
        navGraphBuilder.composable(
            "REMOTE_SEARCH_SCREEN/{SEARCH_SELECTED_NUMBER}",
            enterTransition = RemoteSearchEnterTransition(navController),
            exitTransition = RemoteSearchExitTransition(navController)
        ) { entry -> remoteSearchContent(this, entry) }
    }
}
