package app.contact.nav

import androidx.navigation.NavHostController
import androidx.navigation.navArgument

class RemoteSearchSelectionHandler(private val navController: NavHostController) : (String) -> Unit {
    override operator fun invoke(phNumber: String) {
        // The number becomes the last path segment, so "555" gives "REMOTE_SEARCH_SCREEN/555".
        val remoteSearchRoute = "REMOTE_SEARCH_SCREEN/$phNumber"
        navController.navigate(remoteSearchRoute)
        // Builds an argument for the selected number; the result is not used
        navArgument("SEARCH_SELECTED_NUMBER", DefaultPhoneArgument(phNumber))
    }
}
