/*
 * Supplies the history exit animation as a function object. It delegates to screenExitTransition
 * with the stored navController.
 */
package app.contact.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import navhelpers.screenExitTransition

class HistoryExitTransition(private val navController: NavHostController) :
    Function1<AnimatedContentTransitionScope<NavBackStackEntry>, ExitTransition> {
    /**
     * The scope argument plays no part, so each call yields screenExitTransition for the same
     * controller.
     */
    override fun invoke(composable: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return screenExitTransition(navController)
    }
}
