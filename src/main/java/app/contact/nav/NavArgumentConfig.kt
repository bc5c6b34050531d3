package app.contact.nav

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object NavArgumentConfig : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(p1: NavArgumentBuilder) {
        // Declares the argument as a Boolean that cannot take null.
        p1.type = NavType.BoolType
        p1.nullable = false
    }

}
