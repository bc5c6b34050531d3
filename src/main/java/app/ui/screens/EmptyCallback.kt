package app.ui.screens

/**
 * Empty callback for default onSearch parameter using a function object
 */
object EmptyCallback : (() -> Unit) {
    /**
     * Does nothing; shared default so the parameter needs no new lambda per call.
     */
    override fun invoke() {}
}
