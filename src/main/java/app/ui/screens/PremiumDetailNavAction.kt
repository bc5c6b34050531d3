/*
 * Navigates to PREMIUM_DETAIL_SCREEN_HOST_ID unless that route is already current, so repeated
 * calls never stack duplicate entries.
 */
package app.ui.screens

import androidx.navigation.NavController

class PremiumDetailNavAction(
    private val navController: NavController
) : Function0<Unit> {
    override fun invoke() {
        val current = navController.currentDestination?.route
        if (current != "PREMIUM_DETAIL_SCREEN_HOST_ID") {
            navController.navigate("PREMIUM_DETAIL_SCREEN_HOST_ID")
        }
    }
}
