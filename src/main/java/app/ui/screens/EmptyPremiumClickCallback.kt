package app.ui.screens

/**
 * Empty callback for default onPremiumClick parameter using a function object
 */
object EmptyPremiumClickCallback : (() -> Unit) {
    /**
     * Does nothing; shared default so the parameter needs no new lambda per call.
     */
    override fun invoke() {}
}
