package app.contact.nav

/**
 * Each call passes the permissions value captured at construction to onResult.
 */
class PermissionResultInvoker(
    private val onResult: (e.k_2<Array<String>, Map<String, Boolean>>) -> Unit,
    private val permissions: e.k_2<Array<String>, Map<String, Boolean>>
) : () -> Unit {
    override operator fun invoke() {
        onResult(permissions)
    }
}
