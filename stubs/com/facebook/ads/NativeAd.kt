// Stand-in for the Audience Network native ad (com.facebook.ads.NativeAd); the SDK is not on the
// classpath (ad services are not rebuilt). loadAd reports no fill; no ad content exists.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View

class NativeAd(context: Context, placementId: String) : Ad {
    val advertiserName: String? = null
    val adBodyText: String? = null
    val adSocialContext: String? = null
    val adCallToAction: String? = null
    val sponsoredTranslation: String? = null

    class NativeLoadAdConfig internal constructor(internal val listener: NativeAdListener?)

    class NativeAdLoadConfigBuilder internal constructor() {
        private var listener: NativeAdListener? = null
        fun withAdListener(listener: NativeAdListener): NativeAdLoadConfigBuilder = apply { this.listener = listener }
        fun build(): NativeLoadAdConfig = NativeLoadAdConfig(listener)
    }

    fun buildLoadAdConfig(): NativeAdLoadConfigBuilder = NativeAdLoadConfigBuilder()

    /** No network: answers no fill through onError on the main thread. */
    fun loadAd(config: NativeLoadAdConfig) {
        Handler(Looper.getMainLooper()).post { config.listener?.onError(this, AdError.NO_FILL) }
    }

    fun hasCallToAction(): Boolean = false

    fun unregisterView() {}

    /**
     * Wires up no clicks or impressions here; the SDK makes the given views clickable.
     */
    fun registerViewForInteraction(view: View, mediaView: MediaView, adIconView: MediaView, clickableViews: List<View>) {}
}
