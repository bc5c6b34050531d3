/*
 * Maps full width w to -w; for example, 1080 becomes -1080.
 */
package app.onboarding

object SlideOutNegativeOffset : Function1<Int, Int> {
    override operator fun invoke(fullWidth: Int): Int = -fullWidth
}
