package app.ui.screens

// Tab bar slides in from a full height below.
object TabBarEnterOffset : Function1<Int, Int> {
    /**
     * Returns the full height as offset, so the bar starts one height below its place.
     */
    override fun invoke(value: Int): Int = value
}
