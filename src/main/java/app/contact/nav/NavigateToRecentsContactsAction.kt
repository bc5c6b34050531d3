package app.contact.nav

import androidx.navigation.NavHostController

/**
 * Skips navigation when recents is already current, so repeated calls add no duplicate entry.
 */
class NavigateToRecentsContactsAction(private val navController: NavHostController) : () -> Unit {
    override operator fun invoke() {
        // Navigate only when the recents screen is not already the current destination
        if(navController.currentDestination?.route != "recents_contacts_screen"){
            // Pop "onboarding_screen" if it is on the back stack (nothing happens if not)
            navController.popBackStack(
                "onboarding_screen",
                true,
                false
            )
            // Navigating after the pop means back from recents cannot return to onboarding.
            navController.navigate("recents_contacts_screen")
        }
    }
}
