/*
 * Wraps a no-argument callback as a Function0, forwarding each invoke call to it.
 */
package app.ui.screens

class CallbackAdapter(private val callback: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        callback()
    }
}
