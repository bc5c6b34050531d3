package app.spam.ui

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/** The colours the searched-number rows and the tag row draw with, read from the theme. */
object SpamListColors {
    val colors: SpamListPalette
        @Composable @ReadOnlyComposable get() = SpamListPalette(MaterialTheme.colorScheme)
}

/** Text in onTertiary (the app's text colour), rows on surface with an outline, buttons in primary. */
class SpamListPalette(scheme: ColorScheme) {
    val textColor: Color = scheme.onTertiary
    val surface: Color = scheme.surface
    val outline: Color = scheme.outline
    val accent: Color = scheme.primary
}
