package app.caller

import android.view.View
import android.view.WindowManager

/**
 * The close control of the caller-ID overlay: removes the overlay [view] from [windowManager].
 * [kind] tells the two layouts apart (0 the compact card's close text, 1 the full layout's close
 * icon); both close the same way.
 */
class OverlayClickListener(
    private val kind: Int,
    private val windowManager: WindowManager?,
    private val view: View
) : View.OnClickListener {

    /**
     * kind is not read here, so both layouts close the same way. A null windowManager makes the
     * click a no-op.
     */
    override fun onClick(v: View?) {
        windowManager?.removeView(view)
    }
}
