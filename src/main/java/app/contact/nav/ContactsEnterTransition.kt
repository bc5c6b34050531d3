/*
 * Enter transition for the contacts destinations; it ignores the transition scope and returns the
 * shared enterTransition helper's result for the controller, so every use of this class animates
 * alike.
 */
package app.contact.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import navhelpers.enterTransition

class ContactsEnterTransition(private val navController: NavHostController) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override operator fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return enterTransition(navController)
    }
}
