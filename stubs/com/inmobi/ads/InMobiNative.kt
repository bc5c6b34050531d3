// Stand-in for InMobi's native ad (com.inmobi.ads.InMobiNative); the SDK is not on the classpath
// (ad services are not rebuilt). load() reports no fill to the listener; no ad content exists.
package com.inmobi.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.inmobi.ads.listeners.NativeAdEventListener

class InMobiNative(context: Context, placementId: Long, private val listener: NativeAdEventListener) {
    val adIconUrl: String? = null
    val adTitle: String? = null
    val adDescription: String? = null
    val adCtaText: String? = null
    val adRating: Float = 0f

    /** No network: answers no fill through onAdLoadFailed on the main thread. */
    fun load() {
        Handler(Looper.getMainLooper()).post {
            listener.onAdLoadFailed(this, InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL))
        }
    }

    /**
     * Always null here; the SDK returns the ad's rendered primary view.
     */
    fun getPrimaryViewOfWidth(context: Context, convertView: View?, parent: ViewGroup?, width: Int): View? = null

    fun reportAdClickAndOpenLandingPage() {}
}
