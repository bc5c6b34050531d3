/*
 * Layout callback for text that ignores every result it receives.
 */
package app.ui

import androidx.compose.ui.text.TextLayoutResult

object NoOpCallbackA : (TextLayoutResult) -> Unit {
    override fun invoke(p1: TextLayoutResult) {}
}
