/*
 * A Boolean callback that ignores its value and does nothing.
 */
package app.ui.screens

object NoOpBooleanHandler : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
    }
}
