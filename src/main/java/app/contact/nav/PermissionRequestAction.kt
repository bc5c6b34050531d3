package app.contact.nav

import androidx.activity.compose.ManagedActivityResultLauncher

/**
 * Binds the given launcher, so a callback that takes a launcher becomes a no-argument action.
 */
class PermissionRequestAction(
    private val onPermissionRequest: (ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>) -> Unit, private val launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
) : Function0<Unit> {
    /**
     * This only forwards the launcher. Whether and what it launches is decided by
     * onPermissionRequest.
     */
    override fun invoke() {
        onPermissionRequest(launcher)
    }
}
