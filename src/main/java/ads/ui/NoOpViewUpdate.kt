/*
 * An AndroidView update callback that does nothing, so hosted views stay as created.
 */
package ads.ui

import android.view.ViewGroup

internal object NoOpViewUpdate : (ViewGroup) -> Unit {
    override fun invoke(view: ViewGroup) = Unit
}
