/*
 * A click handler for annotated text: a tap on a "Clickable" annotation marks the suggestion as
 * clicked and stores its value.
 */
package recents.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString

internal class OnClickableSuggestion(
    private val annotatedText: AnnotatedString,
    private val value: String,
    private val clicked: MutableState<Boolean>,
    private val selectedText: MutableState<String>
) : (Int) -> Unit {
    override operator fun invoke(position: Int) {
        val tapped =
            annotatedText.getStringAnnotations(tag = "Clickable", start = position, end = position).firstOrNull()
        // A tap outside any Clickable range leaves both states unchanged.
        if (tapped != null) {
            clicked.value = true
            selectedText.value = value
        }
    }
}
