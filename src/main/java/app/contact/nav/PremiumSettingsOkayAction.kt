/*
 * Records the okay event, then navigates to the premium detail route, the same route the
 * subscription click actions open.
 */
package app.contact.nav

import analytics.Analytics
import androidx.navigation.NavHostController

class PremiumSettingsOkayAction(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        Analytics.logEvent("UPGRADE_TO_PREMIUM_SETTINGS_OPTIONS_OKAY")
        navController.navigate("PREMIUM_DETAIL_SCREEN_HOST_ID")

    }
}
