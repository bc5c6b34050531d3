/*
 * Provides the dialer route's enter animation as a function object. It returns
 * screenEnterTransition for the navController captured at construction.
 */
package app.contact.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import navhelpers.screenEnterTransition

class DialerEnterTransition(private val navController: NavHostController) :
    Function1<AnimatedContentTransitionScope<NavBackStackEntry>, EnterTransition> {
    /**
     * The scope parameter is unused, so the result depends only on navController.
     */
    override fun invoke(composable: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return screenEnterTransition(navController)
    }
}
