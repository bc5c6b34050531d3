/*
 * A private singleton function object whose invoke does nothing, a no-op () -> Unit.
 */
package recents.ui

private object EmptyCallback: () -> Unit {
    override fun invoke() {

    }

}
