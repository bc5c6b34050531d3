package ads.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** Colours of the native ad slot: its text and its surface. */
data class AdsColors(val text: Color, val surface: Color)

/** The ad slot's colours, taken from the app theme. */
object LocalAdsColors {
    val current: AdsColors
        @Composable get() = AdsColors(MaterialTheme.colorScheme.onSurface, MaterialTheme.colorScheme.surface)
}
