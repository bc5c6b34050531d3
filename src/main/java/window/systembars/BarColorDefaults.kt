package window.systembars

import i1.r_2
import i1.t_2
import j1.e_2

object BarColorDefaults {

    /**
     * Black at 0.3 alpha, rebuilt on every read.
     */
    val scrimColor: Long
        get() = t_2.a(0f, 0f, 0f, 0.3f, e_2.c)

    /**
     * A transformation function that composites a scrim over a light system bar color, to ensure
     * icons are always visible.
     */
    val contrastTransform: (r_2) -> r_2 = ForegroundContrast


    /**
     * Stateless singleton, so contrastTransform always holds the same instance.
     */
    private object ForegroundContrast : (r_2) -> r_2 {

        override fun invoke(color: r_2): r_2 {
            val surfaceColor = color.a
            val scrimColor = scrimColor
            // The scrim is the first argument, composited over the surface color.
            return r_2(t_2.e(scrimColor, surfaceColor))
        }
    }
}
