/*
 * Renders the settings screen as a composable invoked with a back stack entry. It passes the
 * collected settings state, the current theme and handler objects built from the view models,
 * context and NavHostController to settingsContent. It then draws a premium upgrade dialog whose
 * visibility lives in remembered state. Each composition also sets the shared title and logs a
 * render event.
 */
package app.contact.nav

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.im.ads.viewmodel.AdsViewModel
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.presentation.DataStoreViewModel
import app.ui.screens.showAlertDialog as PremiumUpgradeDialog
import navhelpers.handleBackStackEntry
import app.settings.settingsContent as SettingsScreenMain
import analytics.Analytics.logEvent as logAnalyticsEvent

class SettingsScreenContent(val dataStoreViewModel: DataStoreViewModel,val titleState: MutableState<String>, val adsViewModel: AdsViewModel, private val navController: NavHostController ) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

            handleBackStackEntry(backStackEntry)
            // collectAsState recomposes this screen whenever settingsFlags changes. That is how
            // the handlers' direct settingsFlags writes show up immediately.
            val settings by dataStoreViewModel.settingsFlags.collectAsState()
            // remember keeps this flag across recompositions, starting false. The same
            // MutableState goes to the dialog, which reads it and can change it.
            val showDialog = remember { mutableStateOf(false) }
            val context = LocalContext.current
            // This write happens during composition, so each recomposition sets the shared title
            // again to the localized settings string.
            titleState.value = context.getString(R.string.settigs)

            logAnalyticsEvent("SETTINGS_SCREEN_RENDERED")
            // Every recomposition builds new handler objects. settingsContent takes its arguments
            // by position, so their order matters. The theme is read from appTheme.intValue at
            // this moment.
            SettingsScreenMain(
                settings,
                BlockRobotCallsToggleAction(dataStoreViewModel),
                SilentRobotCallsToggleAction(dataStoreViewModel),
                SilentIncomingCallsToggleAction(dataStoreViewModel),
                BlockUnknownNumbersToggleAction(dataStoreViewModel),
                SettingsFlagToggleHandler(dataStoreViewModel),
                RestrictRangeChangeHandler(dataStoreViewModel),
                SettingsSubscriptionClickHandler(navController),
                dataStoreViewModel.appTheme.intValue,
                IntSettingChangeHandler(dataStoreViewModel),
                BooleanSettingHandler(dataStoreViewModel),
                adsViewModel,
                BlockNumberAction(context, dataStoreViewModel),
                UnblockPrefixesAction(dataStoreViewModel),
            )
            // Confirming logs its event and opens PREMIUM_DETAIL_SCREEN_HOST_ID. Cancelling only logs its event.
            PremiumUpgradeDialog(
                showAlertDialog = showDialog,
                title = stringResource(R.string.unlock_spammers),
                desc1 = stringResource(R.string.premium_plan_subtitle),
                desc2 = stringResource(R.string.basic_plan_details),
                cancelTxt = stringResource(R.string.skip_premium),
                okTxt = stringResource(R.string.premium),
                onOkClicked = PremiumSettingsOkayAction(navController),
                onCancelClicked = PremiumSettingsCancelAction
            )


    }
}
