package app.contact.nav

import androidx.activity.compose.ManagedActivityResultLauncher

/**
 * Each call passes the launcher value captured at construction to onPermissionRequest.
 */
class PermissionRequestInvoker(
    private val onPermissionRequest: (ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>) -> Unit,
    private val launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
) : () -> Unit {
    /**
     * Returns nothing. Any permission result arrives through the launcher's own callback, not
     * through this call.
     */
    override operator fun invoke() {
        onPermissionRequest(launcher)
    }
}
