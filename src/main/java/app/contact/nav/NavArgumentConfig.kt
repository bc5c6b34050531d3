/*
 * Configures a navigation argument as a non-nullable Boolean. As an object, it is one shared
 * instance.
 */
package app.contact.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NavArgumentConfig : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.BoolType
        builder.nullable = false
    }

}
