// Stand-in for the Audience Network banner view (com.facebook.ads.AdView); the SDK is not on the
// classpath (ad services are not rebuilt). A blank view; loadAd reports no fill to the listener.
package com.facebook.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

class AdView(context: Context, placementId: String, adSize: AdSize) : FrameLayout(context), Ad {

    class AdViewLoadConfig internal constructor(internal val listener: AdListener?)

    class AdViewLoadConfigBuilder internal constructor() {
        private var listener: AdListener? = null
        fun withAdListener(listener: AdListener): AdViewLoadConfigBuilder = apply { this.listener = listener }
        fun build(): AdViewLoadConfig = AdViewLoadConfig(listener)
    }

    fun buildLoadAdConfig(): AdViewLoadConfigBuilder = AdViewLoadConfigBuilder()

    /** No network: answers no fill through onError on the main thread. */
    fun loadAd(config: AdViewLoadConfig) {
        Handler(Looper.getMainLooper()).post { config.listener?.onError(this, AdError.NO_FILL) }
    }

    /** Releases the view's ad; the stand-in holds none. */
    fun destroy() {}
}
