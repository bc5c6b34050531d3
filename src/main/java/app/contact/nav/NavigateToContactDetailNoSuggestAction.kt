/*
 * Also builds the empty contact detail route. isFromSuggestion is false, and phNumber and name are
 * the text null.
 */
package app.contact.nav

import androidx.navigation.NavHostController

class NavigateToContactDetailNoSuggestAction(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navController.navigate("contact_detail_screen" + "?phNumber=null&name=null&isFromSuggestion=false")
    }
}
