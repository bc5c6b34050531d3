package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign

/**
 * Every wrapper defaults to maxLines = 1 and softWrap = false, so text stays on one line unless
 * the caller raises both. Raising only maxLines still leaves softWrap off.
 */
@Composable
fun UppercaseText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    fontFamily: FontFamily? = null,
    maxLines: Int = 1,
    softWrap: Boolean = false,
    onTextLayout: (TextLayoutResult) -> Unit = { },
    textAlign: TextAlign = TextAlign.Start
) {
    // Uppercasing happens here, before the text reaches renderText, so onTextLayout reports the
    // layout of the uppercased string. Kotlin's uppercase() ignores the device locale, and the
    // result can be longer than the input (for example, "ß" becomes "SS").
    TextComposables.renderText(
        text = text.uppercase(),
        type = TextType.Uppercase,
        modifier = modifier,
        softWrap = softWrap,
        color = color,
        fontFamily = fontFamily,
        maxLines = maxLines,
        onTextLayout = onTextLayout,
        textAlign = textAlign,
    )
}

/**
 * Every wrapper accepts and forwards textAlign; in SpanText, SpannedText, CaptionText, SubtitleText
 * and BodyText it sits before the last parameters (see below), in the others it comes last.
 */
@Composable
fun SpanText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    fontFamily: FontFamily? = null,
    maxLines: Int = 1,
    softWrap: Boolean = false,
    onTextLayout: (TextLayoutResult) -> Unit = { _ -> },
    textAlign: TextAlign = TextAlign.Start
) {
    // Text is forwarded as given, and the caller's textAlign is passed on along with the rest.
    TextComposables.renderText(
        text = text,
        type = TextType.Span,
        modifier = modifier,
        softWrap = softWrap,
        color = color,
        fontFamily = fontFamily,
        textAlign = textAlign,
        onTextLayout = onTextLayout,
        maxLines = maxLines,
    )
}

/**
 * The text is passed through unchanged; only the type differs from HeaderText, LabelText and the
 * other plain wrappers.
 */
@Composable
fun PlainText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    fontFamily: FontFamily? = null,
    maxLines: Int = 1,
    softWrap: Boolean = false,
    onTextLayout: (TextLayoutResult) -> Unit = { },
    textAlign: TextAlign = TextAlign.Start
) {
    TextComposables.renderText(
        text = text,
        type = TextType.Plain,
        modifier = modifier,
        softWrap = softWrap,
        color = color,
        fontFamily = fontFamily,
        maxLines = maxLines,
        onTextLayout = onTextLayout,
        textAlign = textAlign,
    )
}

@Composable
fun HeaderText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    fontFamily: FontFamily? = null,
    maxLines: Int = 1,
    softWrap: Boolean = false,
    onTextLayout: (TextLayoutResult) -> Unit = { },
    textAlign: TextAlign = TextAlign.Start
) {
    TextComposables.renderText(
        text = text,
        type = TextType.Header,
        modifier = modifier,
        softWrap = softWrap,
        color = color,
        fontFamily = fontFamily,
        maxLines = maxLines,
        onTextLayout = onTextLayout,
        textAlign = textAlign,
    )
}

/**
 * This matches SpanText except for the type passed to renderText.
 */
@Composable
fun SpannedText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    fontFamily: FontFamily? = null,
    maxLines: Int = 1,
    softWrap: Boolean = false,
    onTextLayout: (TextLayoutResult) -> Unit = { _ -> },
    textAlign: TextAlign = TextAlign.Start
) {
    TextComposables.renderText(
        text = text,
        type = TextType.Spanned,
        modifier = modifier,
        softWrap = softWrap,
        color = color,
        fontFamily = fontFamily,
        textAlign = textAlign,
        onTextLayout = onTextLayout,
        maxLines = maxLines,
    )
}

/**
 * textAlign comes before onTextLayout here and in SubtitleText, but after it in SpanText,
 * SpannedText and BodyText. Callers passing trailing arguments by position must check the order
 * for each composable; a trailing lambda works the same in all of them.
 */
@Composable
fun CaptionText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    fontFamily: FontFamily? = null,
    maxLines: Int = 1,
    softWrap: Boolean = false,
    textAlign: TextAlign = TextAlign.Start,
    onTextLayout: (TextLayoutResult) -> Unit = { _ -> }
) {
    TextComposables.renderText(
        text = text,
        type = TextType.Caption,
        modifier = modifier,
        softWrap = softWrap,
        color = color,
        fontFamily = fontFamily,
        textAlign = textAlign,
        onTextLayout = onTextLayout,
        maxLines = maxLines,
    )
}

@Composable
fun LabelText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    fontFamily: FontFamily? = null,
    maxLines: Int = 1,
    softWrap: Boolean = false,
    onTextLayout: (TextLayoutResult) -> Unit = { },
    textAlign: TextAlign = TextAlign.Start
) {
    TextComposables.renderText(
        text = text,
        type = TextType.Label,
        modifier = modifier,
        softWrap = softWrap,
        color = color,
        fontFamily = fontFamily,
        maxLines = maxLines,
        onTextLayout = onTextLayout,
        textAlign = textAlign,
    )
}

/**
 * This has the same parameter order as CaptionText, with textAlign ahead of onTextLayout.
 */
@Composable
fun SubtitleText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    fontFamily: FontFamily? = null,
    maxLines: Int = 1,
    softWrap: Boolean = false,
    textAlign: TextAlign = TextAlign.Start,
    onTextLayout: (TextLayoutResult) -> Unit = { _ -> }
) {
    TextComposables.renderText(
        text = text,
        type = TextType.Subtitle,
        modifier = modifier,
        softWrap = softWrap,
        color = color,
        fontFamily = fontFamily,
        textAlign = textAlign,
        onTextLayout = onTextLayout,
        maxLines = maxLines,
    )
}

/**
 * This has the same shape as SpanText, with textAlign last and defaulting to TextAlign.Start.
 */
@Composable
fun BodyText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    fontFamily: FontFamily? = null,
    maxLines: Int = 1,
    softWrap: Boolean = false,
    onTextLayout: (TextLayoutResult) -> Unit = { _ -> },
    textAlign: TextAlign = TextAlign.Start
) {
    TextComposables.renderText(
        text = text,
        type = TextType.Body,
        modifier = modifier,
        softWrap = softWrap,
        color = color,
        fontFamily = fontFamily,
        textAlign = textAlign,
        onTextLayout = onTextLayout,
        maxLines = maxLines,
    )
}

/**
 * This is a pass-through like ButtonText and TitleText; only the type differs.
 */
@Composable
fun LinkText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    fontFamily: FontFamily? = null,
    maxLines: Int = 1,
    softWrap: Boolean = false,
    onTextLayout: (TextLayoutResult) -> Unit = { },
    textAlign: TextAlign = TextAlign.Start
) {
    TextComposables.renderText(
        text = text,
        type = TextType.Link,
        modifier = modifier,
        softWrap = softWrap,
        color = color,
        fontFamily = fontFamily,
        maxLines = maxLines,
        onTextLayout = onTextLayout,
        textAlign = textAlign,
    )
}

@Composable
fun ButtonText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    fontFamily: FontFamily? = null,
    maxLines: Int = 1,
    softWrap: Boolean = false,
    onTextLayout: (TextLayoutResult) -> Unit = { },
    textAlign: TextAlign = TextAlign.Start
) {
    TextComposables.renderText(
        text = text,
        type = TextType.Button,
        modifier = modifier,
        softWrap = softWrap,
        color = color,
        fontFamily = fontFamily,
        maxLines = maxLines,
        onTextLayout = onTextLayout,
        textAlign = textAlign,
    )
}

@Composable
fun TitleText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.White,
    fontFamily: FontFamily? = null,
    maxLines: Int = 1,
    softWrap: Boolean = false,
    onTextLayout: (TextLayoutResult) -> Unit = { },
    textAlign: TextAlign = TextAlign.Start
) {
    TextComposables.renderText(
        text = text,
        type = TextType.Title,
        modifier = modifier,
        softWrap = softWrap,
        color = color,
        fontFamily = fontFamily,
        maxLines = maxLines,
        onTextLayout = onTextLayout,
        textAlign = textAlign,
    )
}
