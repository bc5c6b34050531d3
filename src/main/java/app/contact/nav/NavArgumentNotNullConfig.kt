package app.contact.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Configures a navigation argument as a non-nullable Boolean.
 */
class NavArgumentNotNullConfig : (NavArgumentBuilder) -> Unit {
    override operator fun invoke(p1: NavArgumentBuilder) {
        p1.type = NavType.BoolType
        p1.nullable = false
    }
}
