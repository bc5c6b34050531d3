/*
 * Navigates to the same empty contact detail route as NavigateToContactDetailAction, with
 * isFromSuggestion false.
 */
package app.contact.nav

import androidx.navigation.NavHostController

class NavigateToContactDetailDefaultAction(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navController.navigate("contact_detail_screen" + "?phNumber=null&name=null&isFromSuggestion=false")
    }
}
