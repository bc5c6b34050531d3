/*
 * Wraps a page callback and a fixed page number as a no-argument action.
 */
package app.ui.screens

class PageSelectAction(
    private val page: Int,
    private val onPageSelected: (Int) -> Unit
) : () -> Unit {
    override fun invoke() {
        onPageSelected(page)
    }
}
