package app.contact.nav

import android.net.Uri
import androidx.navigation.NavHostController

class ContactDetailNavigateAction(private val navController: NavHostController) : Function2<String?, String, Unit> {
    override fun invoke(name: String?, phNumber: String) {
        // Parameters arrive as (name, phNumber), but the query lists phNumber first. The name is
        // encoded, so a '&', '?' or '/' in it stays part of the name.
        val route =
            "contact_detail_screen?phNumber=$phNumber&name=${Uri.encode(name)}&isFromSuggestion=false"
        navController.navigate(route)
    }
}
