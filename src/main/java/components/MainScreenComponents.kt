package components

import android.app.Activity
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/** Colours the status bar behind the main screen, with dark icons on a light colour. */
@Composable
fun ContactsContentBackground(backgroundColor: Color) {
    val view = LocalView.current
    // Only an Activity context has a window; any other context, such as a wrapped one, skips
    // colouring the status bar.
    val window = (view.context as? Activity)?.window ?: return
    // SideEffect runs after every successful composition, so the status bar follows each new
    // background colour.
    SideEffect {
        window.statusBarColor = backgroundColor.toArgb()
        // A light colour such as white (luminance 1) gets dark icons, and a dark one such as black
        // (0) gets light icons.
        WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = backgroundColor.luminance() > 0.5f
    }
}

/** The dial button's icon. */
val DialFabContent: @Composable () -> Unit = {
    Icon(Icons.Filled.Call, contentDescription = "Dial", tint = MaterialTheme.colorScheme.onPrimaryContainer)
}
