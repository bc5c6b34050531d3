package app.contact.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/**
 * Declares a String navigation argument whose default is the given value.
 */
class DefaultPhoneArgument(private val defaultValue: String) : (NavArgumentBuilder) -> Unit {
    override operator fun invoke(p1: NavArgumentBuilder) {
        p1.type = NavType.StringType
        p1.defaultValue = defaultValue
    }
}
