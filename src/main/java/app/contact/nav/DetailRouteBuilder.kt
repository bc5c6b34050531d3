/*
 * Supplies a navigation transition for a transition scope. invoke ignores the scope and returns,
 * typed as Any, what navhelpers.screenEnterTransition gives for the held NavHostController.
 */
package app.contact.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import navhelpers.screenEnterTransition as detailNavigationBuilder

class DetailRouteBuilder(val navController: NavHostController ) : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, Any> {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): Any {
        return detailNavigationBuilder(navController )
    }
}
