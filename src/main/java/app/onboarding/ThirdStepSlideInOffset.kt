/*
 * Returns full width unchanged, one width to the right.
 */
package app.onboarding

object ThirdStepSlideInOffset : Function1<Int, Int> {
    override operator fun invoke(fullWidth: Int): Int = fullWidth
}
