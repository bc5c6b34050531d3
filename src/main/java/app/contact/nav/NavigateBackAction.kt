/*
 * Pops the top back stack entry. popBackStack's Boolean result is discarded.
 */
package app.contact.nav

import androidx.navigation.NavHostController

class NavigateBackAction(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navController.popBackStack()
    }
}
