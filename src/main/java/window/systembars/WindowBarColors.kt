package window.systembars

import android.os.Build
import android.view.View
import android.view.Window
import i1.r_2
import i1.t_2
import t3.q0_2

/**
 * Colors the bars of one window; with a null window every call does nothing.
 */
class WindowBarColors(
    view: View,
    val window: Window?
) : SystemBarColorer {

    /**
     * Built only when a window exists, so a null controller always pairs with a null window.
     */
    val controller = window?.let { q0_2(view, it) }

    override fun setStatusBarColor(
        color: Long,
        darkIcons: Boolean,
        transformColorForLightContent: (r_2) -> r_2
    ) {
        controller?.a?.e(darkIcons)

        window?.let {
            // When dark icons were requested but did not take effect, transform the color instead
            val surfaceColor =
                if (!darkIcons || (controller != null && controller.a.c())) {
                    color
                } else {
                    transformColorForLightContent(r_2(color)).a
                }
            it.statusBarColor = t_2.h(surfaceColor)
        }
    }

    override fun setNavigationBarColor(
        color: Long,
        darkIcons: Boolean,
        enforceContrast: Boolean,
        transformColorForLightContent: (r_2) -> r_2
    ) {
        controller?.a?.d(darkIcons)

        window?.let {
            // Set before the color, and only from the enforceContrast argument, independent of
            // darkIcons; the setting exists from API 29 (Android 10) on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) it.isNavigationBarContrastEnforced = enforceContrast
        }
        window?.let {
            val surfaceColor =
                if (!darkIcons || (controller != null && controller.a.b())) {
                    color
                } else {
                    transformColorForLightContent(r_2(color)).a
                }
            it.navigationBarColor = t_2.h(surfaceColor)
        }
    }
}
