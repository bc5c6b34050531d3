/*
 * Close action that pops the current destination off the navigation back stack.
 */
package app.contact.nav

import androidx.navigation.NavHostController

class BackNavigationAction(private val navController: NavHostController) : () -> Unit {
    override operator fun invoke() {
        navController.popBackStack()
    }
}
