package window.systembars

import i1.r_2

/**
 * Contract for coloring the system bars, where a light bar whose dark icons cannot be applied is
 * recolored through the given transform.
 */
interface SystemBarColorer {

    /**
     * Applies the status bar color.
     */
    fun setStatusBarColor(
        color: Long,
        darkIcons: Boolean,
        transformColorForLightContent: (r_2) -> r_2,
    )

    /**
     * Applies the navigation bar color.
     */
    fun setNavigationBarColor(
        color: Long,
        darkIcons: Boolean,
        enforceContrast: Boolean,
        transformColorForLightContent: (r_2) -> r_2,
    )
}
