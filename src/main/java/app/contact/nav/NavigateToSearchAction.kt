/*
 * Navigates to search_contacts_screen with no arguments, pushing it onto the back stack.
 */
package app.contact.nav

import androidx.navigation.NavHostController

class NavigateToSearchAction(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navController.navigate("search_contacts_screen")
    }
}
