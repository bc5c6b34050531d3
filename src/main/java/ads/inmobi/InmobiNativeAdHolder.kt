/*
 * Holds the state that one InMobi native ad slot shares with its listener: the context used to
 * inflate, the container to fill, and loading flags.
 */
package ads.inmobi

import android.content.Context
import android.view.ViewGroup
import com.inmobi.ads.InMobiNative
import kotlinx.coroutines.flow.MutableStateFlow

class InmobiNativeAdHolder {
    var context: Context? = null
    val nativeAds = ArrayList<InMobiNative>()
    val isLoadingState = MutableStateFlow(false)
    val isAdLoaded = MutableStateFlow(false)
    /**
     * This is a plain field, not a flow; only loadAds and nativeAdLoadDelay change it.
     */
    var isLoading = false
    var container: ViewGroup? = null
    val tag = "InmobiNativeAd"
    var loaded = false

    /** Marks a load in progress for the 3000 ms that nativeAdLoadDelay waits. */
    suspend fun loadAds() {
        isLoading = true
        nativeAdLoadDelay(this)
    }
}
