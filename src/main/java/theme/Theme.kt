package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

// The one theme of the app. Every colour is declared once here; callers that used other names
// for the same colour import it under their name (import ... as ...).

// --- fixed brand colours (the same in light and dark) ---
// A middle blue: the sheets on primary write both in white and in the scheme's text colour.
val PrimaryColor = Color(0xFF3570EC)
/**
 * Pure white is used for text and icons on primary in the light scheme.
 */
val OnPrimaryColor = Color(0xFFFFFFFF)
val SecondaryColor = Color(0xFFBFC8D6)
val AccentColor = Color(0xFFF28C28)
/**
 * The gradient starts at the brand blue itself, so changing PrimaryColor changes the gradient too.
 */
val GradientStartColor = PrimaryColor
val GradientEndColor = Color(0xFF6A3DE8)
val LightButtonColor = Color(0xFFE3ECFD)
val DisabledContainerColor = Color(0xFFDADDE3)
val DisabledContentColor = Color(0xFF8A8F99)
val IndicatorColor = Color(0xFFC4CAD4)
val TagBackground = Color(0xFFFFE8CC)
val CardBorderColor = Color(0xFFD0D5DD)
val DetailIconTint = Color(0xFF6B7280)
val SuggestedNamesLabelColor = Color(0xFF2E7D32)

/** Spam red: the avatar and overlay background of a spam caller and the text of flagged names. */
val SpamColor = Color(0xFFD93025)

/** Pale red behind error messages and spam cards. */
val ErrorBackground = Color(0xFFFDE3E1)

/** The onboarding pages keep a light background in every theme, so their text is dark. */
val PermissionsPageBackground = Color(0xFFF3F6FB)
/**
 * The light scheme uses this as its main text colour, so the onboarding pages and light screens
 * share one dark text.
 */
val TextColor = Color(0xFF1B1F29)

// --- scheme colours ---
private val LightText = TextColor
private val LightTextSecondary = Color(0xFF5B6270)
private val LightBackground = Color(0xFFF7F8FA)
private val LightSurface = Color(0xFFFFFFFF)
private val DarkText = Color(0xFFE3E6EE)
private val DarkTextSecondary = Color(0xFFA7AEBB)
private val DarkBackground = Color(0xFF12151B)
private val DarkSurface = Color(0xFF1C2029)
/**
 * A lighter blue, used only as the light scheme's inversePrimary; the dark scheme uses
 * PrimaryColor there instead.
 */
private val DarkPrimary = Color(0xFF8AB0FF)

// The screens use onTertiary and onPrimaryContainer as their text colours and tertiary as a card
// background, so those are set to the text and surface colours here.
private val LightColors: ColorScheme = lightColorScheme(
    primary = PrimaryColor,
    onPrimary = OnPrimaryColor,
    primaryContainer = LightButtonColor,
    onPrimaryContainer = LightText,
    secondary = SecondaryColor,
    // Mid grey: under onPrimaryContainer on the post-call card, and on pink in the spam banner.
    onSecondaryContainer = DetailIconTint,
    tertiary = LightSurface,
    onTertiary = LightText,
    tertiaryContainer = LightBackground,
    onTertiaryContainer = LightTextSecondary,
    background = LightBackground,
    onBackground = LightText,
    surface = LightSurface,
    onSurface = LightText,
    inverseSurface = DarkSurface,
    inversePrimary = DarkPrimary,
)

/**
 * The dark scheme keeps the brand blue as primary, with the dark background as onPrimary instead
 * of white.
 */
private val DarkColors: ColorScheme = darkColorScheme(
    primary = PrimaryColor,
    onPrimary = DarkBackground,
    primaryContainer = Color(0xFF26324A),
    onPrimaryContainer = DarkText,
    secondary = SecondaryColor,
    onSecondaryContainer = DetailIconTint,
    tertiary = DarkSurface,
    onTertiary = DarkText,
    tertiaryContainer = DarkBackground,
    onTertiaryContainer = DarkTextSecondary,
    background = DarkBackground,
    onBackground = DarkText,
    surface = DarkSurface,
    onSurface = DarkText,
    inverseSurface = LightSurface,
    inversePrimary = PrimaryColor,
)

/** Colours the Material scheme has no slot for; read through LocalAppColors or appColors(). */
data class AppColors(
    val textPrimary: Color,
    val textSecondary: Color,
    val accent: Color,
    val outline: Color,
)

private val LightAppColors = AppColors(LightText, LightTextSecondary, AccentColor, CardBorderColor)
/**
 * Only the text colours and the outline differ from the light set; the accent is shared.
 */
private val DarkAppColors = AppColors(DarkText, DarkTextSecondary, AccentColor, Color(0xFF3A4150))

/**
 * Outside AppTheme, appColors() returns the light set. Because this local is static, a new value
 * recomposes the whole provided content.
 */
val LocalAppColors = staticCompositionLocalOf { LightAppColors }

@Composable
fun appColors(): AppColors = LocalAppColors.current

/** Theme ids as stored under APP_THEME_DATA_STORE_KEY: 1 follows the system, 2 light, 3 dark. */
const val THEME_SYSTEM = 1
/**
 * These ids are stored, so renumbering one would change what existing saved choices select.
 */
const val THEME_LIGHT = 2
const val THEME_DARK = 3

/** One selectable theme in Settings: its stored id and the colour of its swatch. */
data class ThemeColorData(val id: Int, val color: Color)

/**
 * Swatches show each scheme's surface colour; there is no swatch for THEME_SYSTEM.
 */
val LightThemeColor = ThemeColorData(THEME_LIGHT, LightSurface)
val DarkThemeColor = ThemeColorData(THEME_DARK, DarkSurface)

/** Fallback colour of the caller-ID overlay when no composition has set one yet. */
object DefaultColors {
    /**
     * This is the brand blue, the same in light and dark.
     */
    val DEFAULT = PrimaryColor
}

/** Whether the given theme id draws dark; unknown ids follow the system like id 1. */
@Composable
fun isDarkTheme(themeMode: Int): Boolean = when (themeMode) {
    THEME_LIGHT -> false
    // Any other id, including 0 or a negative one, falls through to the system setting.
    THEME_DARK -> true
    else -> isSystemInDarkTheme()
}

@Composable
fun AppTheme(themeMode: Int = THEME_SYSTEM, content: @Composable () -> Unit) {
    // Dark mode is decided once, so appColors() and MaterialTheme always switch together.
    val dark = isDarkTheme(themeMode)
    CompositionLocalProvider(LocalAppColors provides if (dark) DarkAppColors else LightAppColors) {
        MaterialTheme(colorScheme = if (dark) DarkColors else LightColors, content = content)
    }
}

/**
 * The post-call screen's theme: the app theme with its default id. The ad flag does not change any
 * colour.
 */
@Composable
fun PostCallTheme(isBannerAdPurchased: Boolean = false, content: @Composable () -> Unit) {
    // Always follows the system dark setting, whatever theme is stored, and ignores
    // isBannerAdPurchased.
    AppTheme(THEME_SYSTEM, content)
}
