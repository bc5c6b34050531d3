package app.ui.screens

// Tab bar slides out by its full height.
object TabBarExitOffset : Function1<Int, Int> {
    /**
     * Offset equals the full height, so the bar leaves one height down.
     */
    override fun invoke(value: Int): Int = value
}
