/*
 * Returns a handler that runs onBeforeNavigate, then navigates to the settings route, unless
 * already there.
 */
package app.ui.screens

import androidx.navigation.NavController

fun SettingsHostGuard(
    navController: NavController,
    onBeforeNavigate: () -> Unit
): () -> Unit {
    return {
        val currentHost = navController.currentDestination?.route
        // A null route also triggers navigation.
        if (currentHost != "SETTINGS_SCREEN_HOST_ID") {
            onBeforeNavigate()
            navController.navigate("SETTINGS_SCREEN_HOST_ID")
        }
    }
}
