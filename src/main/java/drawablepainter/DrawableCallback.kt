package drawablepainter

import android.graphics.drawable.Drawable

/**
 * A [Drawable.Callback] which invalidates the [painter].
 */
internal class DrawableCallback(private val painter: DrawablePainter) : Drawable.Callback {
    override fun invalidateDrawable(drawable: Drawable) {
        painter.invalidateCount.value++
        // When our drawable invalidates, also update our cached intrinsic size.
        painter.sizeState.value = painter.drawable.intrinsicSizeOf()
    }

    override fun scheduleDrawable(drawable: Drawable, what: Runnable, `when`: Long) {
        // Animation frames run on the main looper at the uptime the drawable asks for.
        mainHandler.value.postAtTime(what, `when`)
    }

    override fun unscheduleDrawable(drawable: Drawable, what: Runnable) {
        // Removes every pending post of this runnable from the main handler.
        mainHandler.value.removeCallbacks(what)
    }
}
