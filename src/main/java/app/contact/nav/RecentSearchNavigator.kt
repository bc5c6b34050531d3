/*
 * Opens the recent search screen, passing isDialer as false in the route query.
 */
package app.contact.nav

import androidx.navigation.NavHostController

class RecentSearchNavigator(private val navController: NavHostController) : () -> Unit {
    override operator fun invoke() {
        navController.navigate("recent_search_contacts_screen?isDialer=false")
    }
}
