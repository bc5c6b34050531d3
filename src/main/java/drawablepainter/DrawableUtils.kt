/*
 * Provides a main-thread Handler, created on first use, and converts a Drawable's intrinsic
 * dimensions to a Size. A negative dimension gives Size.Unspecified.
 */
package drawablepainter

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.geometry.Size

internal val mainHandler = lazy(LazyThreadSafetyMode.NONE) { Handler(Looper.getMainLooper()) }

internal fun Drawable.intrinsicSizeOf(): Size = if (intrinsicWidth >= 0 && intrinsicHeight >= 0) {
    Size(intrinsicWidth.toFloat(), intrinsicHeight.toFloat())
} else {
    Size.Unspecified
}
