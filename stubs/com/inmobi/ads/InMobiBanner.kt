// Stand-in for InMobi's banner view (com.inmobi.ads.InMobiBanner); the SDK is not on the
// classpath (ad services are not rebuilt). A blank view; load() reports no fill to the listener.
package com.inmobi.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.inmobi.ads.listeners.BannerAdEventListener

class InMobiBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    enum class AnimationType { ANIMATION_OFF, ANIMATION_ALPHA }

    private var listener: BannerAdEventListener? = null

    /**
     * Ignored here; in the SDK this sets the banner's refresh animation.
     */
    fun setAnimationType(type: AnimationType) {}

    fun setListener(listener: BannerAdEventListener) {
        this.listener = listener
    }

    /** No network: answers no fill through onAdLoadFailed on the main thread. */
    fun load() {
        Handler(Looper.getMainLooper()).post {
            listener?.onAdLoadFailed(this, InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL))
        }
    }

    /** Releases the banner: its listener is dropped and hears nothing more. */
    fun destroy() {
        listener = null
    }
}
