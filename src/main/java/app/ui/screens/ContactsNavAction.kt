package app.ui.screens

import androidx.navigation.NavController

/**
 * Goes to contacts_screen. The route string is compared exactly, and a null current destination
 * counts as different, so navigation proceeds.
 */
class ContactsNavAction(
    private val navController: NavController,
    private val onBeforeNavigate: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        val current = navController.currentDestination?.route
        // Nothing runs when contacts is already current, so onBeforeNavigate and navigation never
        // repeat.
        if (current != "contacts_screen") {
            // onBeforeNavigate runs before navigation on every switch to contacts.
            onBeforeNavigate()
            navController.navigate("contacts_screen")
        }
    }
}
