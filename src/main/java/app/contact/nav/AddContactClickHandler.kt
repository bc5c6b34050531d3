/*
 * Opens the contact detail route with placeholder arguments for a new contact, then logs the
 * add-contact analytics event.
 */
package app.contact.nav

import analytics.Analytics
import androidx.navigation.NavHostController

class AddContactClickHandler(private val navController: NavHostController) : () -> Unit {
    override operator fun invoke() {
        navController.navigate("contact_detail_screen?phNumber=null&name=null&isFromSuggestion=false")
        Analytics.logEvent("ADD_CONTACT_CLICKED")
    }
}
