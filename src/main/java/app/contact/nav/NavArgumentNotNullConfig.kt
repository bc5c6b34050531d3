/*
 * Configures a navigation argument as a non-nullable boolean; this builder sets no default value.
 */
package app.contact.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

class NavArgumentNotNullConfig : (NavArgumentBuilder) -> Unit {
    override operator fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.BoolType
        builder.nullable = false
    }
}
