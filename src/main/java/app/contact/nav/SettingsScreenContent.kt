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
import paywall.PremiumUpgradeDialog
import routes.handleBackStackEntry
import settings.SettingsScreenMain
import tracking.logAnalyticsEvent
import app.calls.CallUtils

class SettingsScreenContent(val dataStoreViewModel: DataStoreViewModel,val titleState: MutableState<String>, val adsViewModel: AdsViewModel, private val navController: NavHostController ) :
    Function2<AnimatedContentScope, NavBackStackEntry, Unit> {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {

            handleBackStackEntry(backStackEntry)
            val settings by dataStoreViewModel.settingsFlags.collectAsState()
            // remember keeps the dialog's visibility flag across recompositions of this screen.
            val showDialog = remember { mutableStateOf(false) }
            val context = LocalContext.current
            // The shared title is reassigned on every recomposition, using the current context's
            // string.
            titleState.value = context.getString(R.string.settigs)

            // Called in the composable body, so the event call repeats on each recomposition.
            logAnalyticsEvent("SETTINGS_SCREEN_RENDERED")
            // The arguments are positional. Their order must follow SettingsScreenMain's parameter
            // list exactly, or values land in the wrong slots.
            SettingsScreenMain(
                settings,
                dataStoreViewModel::onIncomingSmsReceive,
                dataStoreViewModel::onIncomingMmsReceive,
                dataStoreViewModel::onRestrictedContactToggle,
                dataStoreViewModel::onRestrictedContactToggle,
                SettingsFlagToggleHandler(dataStoreViewModel),
                RestrictRangeChangeHandler(dataStoreViewModel),
                SubscriptionClickHandler2(navController),
                dataStoreViewModel.spamScoreThreshold.value,
                IntSettingChangeHandler(dataStoreViewModel),
                BooleanSettingHandler(dataStoreViewModel),
                adsViewModel,
                { loRestrictedNumberEntity ->
                    if (loRestrictedNumberEntity != null) {
                        // The toast shows only for a non-null entity. Underscores in
                        // restrictionType display as spaces.
                        CallUtils.displayMessage(
                            context,
                            context.getString(
                                R.string.restrcition_applied_for_number,
                                loRestrictedNumberEntity.restrictionType.replace("_"," "),
                                loRestrictedNumberEntity.phNumber
                            )
                        )

                    }
                },
                {
                                // Forwards the onboarding preference change to the view model.
                                // onSave runs only if the callback receives a non-null restricted
                                // entity.
                                previousSetting,currentSetting, criteria,phNumberToSave, onSave ->
                                dataStoreViewModel.togglePreferencesForOnboarding(
                                    previousSetting,
                                    currentSetting,
                                    criteria,
                                    phNumberToSave
                                ) { restrictedEntity ->
                                    if (restrictedEntity != null) {
                                        onSave()
                                    }
                                }
                },
            )
            // Confirming opens PREMIUM_DETAIL_SCREEN. Cancelling runs no extra action here.
            PremiumUpgradeDialog(
                show = showDialog,
                title = stringResource(R.string.unlock_spammers),
                description = stringResource(R.string.premium_plan_subtitle),
                featureText = stringResource(R.string.basic_plan_details),
                noText = stringResource(R.string.skip_premium),
                upgradeText = stringResource(R.string.premium),
                performOkayTask = {
                    navController.navigate(PREMIUM_DETAIL_SCREEN)
                },
                performCancelTask = {
                }
            )


    }
}
