/*
 * Handles a tap on the dial button. With every permission granted it opens the recent search route
 * in dialer mode; otherwise it asks the activity to request permissions through the shared
 * launcher.
 */
package com.im.contactapp

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.im.block_spam_call_caller_id.R
import app.calls.RecentsData
import app.calls.CallUtils

internal class DialFabClickAction(
    private val recentsState: State<RecentsData>,
    private val navController: NavHostController,
    private val activity: MainActivity,
    private val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
) : () -> Unit {
    override fun invoke() {
        try {
            if (recentsState.value.isAllPermissionGranted) {
                navController.navigate("recent_search_contacts_screen?isDialer=true")
            } else {
                activity.ensurePermissions(permissionLauncher)
            }
        } catch (e: Exception) {
            // Any exception from navigating or requesting is reported as a permission failure
            // along with its message. Permissions are then requested again, and a toast points the
            // user to settings.
            activity.getHawkEyeLogger().reportFailure(
                "Permission",
                "PERMISSION_DENIED",
                "${e.message}, Dial FAB clicked",
                null
            )

            activity.ensurePermissions(permissionLauncher)
            CallUtils.showToast(
                activity,
                activity.getString(R.string.please_allow_permission_from_settings)
            )
        }
    }
}
