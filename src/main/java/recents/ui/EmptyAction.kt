/*
 * A private singleton function object whose invoke does nothing, a no-op () -> Unit.
 */
package recents.ui

private object EmptyAction: () -> Unit {
    override fun invoke() {

    }

}
