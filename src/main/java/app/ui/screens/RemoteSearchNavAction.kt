/*
 * Runs onBeforeNavigate, then opens the remote search screen with NONUMBER as its argument, unless
 * the remote search route pattern is already current.
 */
package app.ui.screens

import androidx.navigation.NavController

class RemoteSearchNavAction(
    private val navController: NavController,
    private val onBeforeNavigate: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        val current = navController.currentDestination?.route
        if (current != "REMOTE_SEARCH_SCREEN/{SEARCH_SELECTED_NUMBER}") {
            onBeforeNavigate()
            navController.navigate("REMOTE_SEARCH_SCREEN/NONUMBER")
        }
    }
}
