package app.contact.nav

import androidx.activity.compose.ManagedActivityResultLauncher

/**
 * Binds the given launcher, so a callback that takes a launcher becomes a no-argument action.
 */
class PermissionResultAction(
    private val onResult: (ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>) -> Unit, private val result: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
) : Function0<Unit> {
    override fun invoke() {
        onResult(result)
    }
}
