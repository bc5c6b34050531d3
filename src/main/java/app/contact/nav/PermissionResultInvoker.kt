package app.contact.nav

import androidx.activity.compose.ManagedActivityResultLauncher

/**
 * Each call passes the permissions value captured at construction to onResult.
 */
class PermissionResultInvoker(
    private val onResult: (ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>) -> Unit,
    private val permissions: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
) : () -> Unit {
    override operator fun invoke() {
        onResult(permissions)
    }
}
