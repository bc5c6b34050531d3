package app.contact.nav

import androidx.navigation.NavHostController

class ContactDetailNavigateAction(private val navController: NavHostController) : Function2<String?, String, Unit> {
    override fun invoke(name: String?, phNumber: String) {
        // Parameters arrive as (name, phNumber), but the query lists phNumber first.
        val route =
            "contact_detail_screen?phNumber=$phNumber&name=$name&isFromSuggestion=false"
        navController.navigate(route)
    }
}
