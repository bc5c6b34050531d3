/*
 * Navigates to onboarding_screen unless it is already the current route, so repeated calls push no
 * duplicates.
 */
package app.ui.screens

import androidx.navigation.NavController

class OnboardingNavAction(
    private val navController: NavController
) : Function0<Unit> {
    override fun invoke() {
        val current = navController.currentDestination?.route
        if (current != "onboarding_screen") {
            navController.navigate("onboarding_screen")
        }
    }
}
