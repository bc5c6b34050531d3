/*
 * Draws a string with Material 3 Text, taking its base style from a TextType and forwarding the
 * caller's color, alignment, decoration, line limits, spacing, wrapping and layout callback
 * unchanged. The only value derived here is the font size, which can have the current font scale
 * divided out before the style is copied with it.
 */
package app.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

object TextComposables {
    /**
     * Default onTextLayout for renderText, discarding each layout result.
     */
    object NoOpCallbackF : (TextLayoutResult) -> Unit {
        override fun invoke(p1: TextLayoutResult) {}
    }

    /**
     * Draws text in the style of the given type; fontFamily, when set, replaces the style's font.
     */
    @Composable
    fun renderText(
        text: String,
        type: TextType,
        modifier: Modifier = Modifier,
        scaleFontSize: Boolean = false,
        color: Color = Color.Unspecified,
        textAlign: TextAlign? = null,
        textDecoration: TextDecoration = TextDecoration.None,
        minLines: Int = 1,
        maxLines: Int = Int.MAX_VALUE,
        onTextLayout: (TextLayoutResult) -> Unit = NoOpCallbackF,
        letterSpacing: TextUnit = TextUnit.Unspecified,
        softWrap: Boolean = true,
        fontFamily: FontFamily? = null,
    ) {
        // Both values read the same textStyle; the final copy keeps every style field except
        // fontSize.
        val underlying = type.textStyle
        val original = type.textStyle
        val fontSize = if (scaleFontSize) {
            // Divides out the system font scale so the size stays as given by the style.
            val densityScale = LocalDensity.current.fontScale
            // With a 16 sp style and a font scale of 1.3, 16 / 1.3 is about 12.3, which toInt
            // truncates to 12 sp, drawn near 15.6 sp once the system scale applies.
            val spValue = original.fontSize.value
            (spValue / densityScale).toInt().sp
        } else {
            original.fontSize
        }
        // Overflow is always ellipsis, so text cut off by maxLines ends in an ellipsis.
        Text(
            text = text,
            modifier = modifier,
            color = color,
            letterSpacing = letterSpacing,
            textDecoration = textDecoration,
            textAlign = textAlign,
            overflow = TextOverflow.Ellipsis,
            softWrap = softWrap,
            maxLines = maxLines,
            minLines = minLines,
            onTextLayout = onTextLayout,
            fontFamily = fontFamily,
            style = underlying.copy(fontSize = fontSize),
        )
    }
}
