package app.contacts

/**
 * A shared no-op callback; the single object is reused wherever a function doing nothing is
 * needed.
 */
object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
