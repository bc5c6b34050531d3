package drawablepainter

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asAndroidColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.LayoutDirection
import kotlin.math.roundToInt

/**
 * A [Painter] which draws an Android [Drawable].
 */
class DrawablePainter internal constructor(val drawable: Drawable) : Painter(), RememberObserver {
    /**
     * onDraw reads this, so bumping it from the drawable callback schedules a redraw.
     */
    internal val invalidateCount = mutableStateOf(0)
    internal val sizeState = mutableStateOf(drawable.intrinsicSizeOf())
    /**
     * Created on first remember and reused after that.
     */
    internal val callback by lazy { DrawableCallback(this) }

    override fun onRemembered() {
        callback.let {
            drawable.callback = it
            // Passing restart as true makes animations start over each time the painter is
            // remembered.
            drawable.setVisible(true, true)

            // Start the drawable if it's an animated drawable
            (drawable as? Animatable)?.start()
        }
    }

    override fun onForgotten() {
        // Stop the drawable if it's an animated drawable
        (drawable as? Animatable)?.stop()

        drawable.setVisible(false, false)
        // Detached so later invalidations no longer update this painter's state.
        drawable.callback = null
    }

    /**
     * Abandoned means remembering never completed, so the same teardown runs.
     */
    override fun onAbandoned() = onForgotten()

    init {
        // Update the drawables bounds to match the intrinsic size so that when we compose we have
        // a bounded space to draw in.
        if (drawable.intrinsicWidth >= 0 && drawable.intrinsicHeight >= 0) {
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        }
    }

    override val intrinsicSize: Size
        get() = sizeState.value

    override fun applyAlpha(alpha: Float): Boolean {
        // Example: alpha 0.5 becomes 127.5, which rounds to 128.
        drawable.setAlpha((alpha * 255).roundToInt().coerceIn(0, 255))
        return true
    }

    override fun applyColorFilter(colorFilter: ColorFilter?): Boolean {
        drawable.colorFilter = colorFilter?.asAndroidColorFilter()
        return true
    }

    override fun applyLayoutDirection(layoutDirection: LayoutDirection): Boolean {
        val ld = when (layoutDirection) {
            LayoutDirection.Ltr -> View.LAYOUT_DIRECTION_LTR
            LayoutDirection.Rtl -> View.LAYOUT_DIRECTION_RTL
        }
        // Returns the drawable's answer on whether the direction change needs a redraw.
        return drawable.setLayoutDirection(ld)
    }

    override fun DrawScope.onDraw() {
        drawIntoCanvas { canvas ->
            invalidateCount.value // Used to force re-draw

            // Update the Drawable's bounds to match our target size if they don't already
            drawable.setBounds(0, 0, size.width.roundToInt(), size.height.roundToInt())

            try {
                // Save and restore keep any canvas changes made by the drawable out of later
                // drawing.
                canvas.save()
                drawable.draw(canvas.nativeCanvas)
            } finally {
                canvas.restore()
            }
        }
    }
}
