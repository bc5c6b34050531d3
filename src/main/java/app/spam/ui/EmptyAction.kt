package app.spam.ui

// Action to do nothing
object EmptyAction : () -> Unit {
    /**
     * Shared singleton used where an onClick is required but no action is wanted.
     */
    override fun invoke() {
        // Do nothing
    }
}
