/*
 * Returns, for any transition scope, what routes.contactsNavigationBuilder gives for the held
 * NavHostController. The scope argument is ignored.
 */
package app.contact.nav

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import routes.contactsNavigationBuilder

class SettingsRouteBuilder(val navController: NavHostController ) : Function1<AnimatedContentTransitionScope<NavBackStackEntry>, Any> {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): Any {
        return contactsNavigationBuilder(navController )
    }
}
