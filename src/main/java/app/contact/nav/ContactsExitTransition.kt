/*
 * Exit transition for the contacts destinations; it ignores the transition scope and returns the
 * shared exitTransition helper's result for the controller, so every use of this class animates
 * alike.
 */
package app.contact.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import navhelpers.exitTransition

class ContactsExitTransition(private val navController: NavHostController) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override operator fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return exitTransition(navController)
    }
}
