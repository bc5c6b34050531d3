/*
 * Opens contact detail with no number or name. Both query values are the literal text null.
 */
package app.contact.nav

import androidx.navigation.NavHostController

class NavigateToContactDetailAction(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navController.navigate(
            "contact_detail_screen" + "?phNumber=null&name=null&isFromSuggestion=false"
        )
    }
}
