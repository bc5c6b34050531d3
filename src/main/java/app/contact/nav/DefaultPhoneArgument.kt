/*
 * Configures a navigation argument as a string whose default is the value given at construction.
 */
package app.contact.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

class DefaultPhoneArgument(private val defaultValue: String) : (NavArgumentBuilder) -> Unit {
    override operator fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.StringType
        builder.defaultValue = defaultValue
    }
}
