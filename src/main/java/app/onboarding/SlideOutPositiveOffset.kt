/*
 * Returns full width unchanged; for example, 1080 stays 1080.
 */
package app.onboarding

object SlideOutPositiveOffset : Function1<Int, Int> {
    override operator fun invoke(fullWidth: Int): Int = fullWidth
}
