/*
 * Wraps a no-argument callback so that invoking this object runs it.
 */
package app.lifetime

class CallbackInvoker(
    val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
