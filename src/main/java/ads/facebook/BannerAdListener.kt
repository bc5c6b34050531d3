/*
 * Maps banner SDK callbacks onto the shared banner state in BannerStateHolder; load and click
 * events are ignored.
 */
package ads.facebook

import android.util.Log
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import ads.ui.BannerState
import ads.state.BannerStateHolder

class BannerAdListener(val config: BannerConfig) : AdListener {

    override fun onError(ad: Ad?, adError: AdError?) {
        Log.i(config.tag, "onError ${adError?.errorCode} ${adError?.errorMessage}")
        BannerStateHolder.bannerState.value = BannerState.FB_BANNER_FAILED
    }

    override fun onAdLoaded(ad: Ad?) {  }

    override fun onAdClicked(ad: Ad?) {  }

    /**
     * Success is set only once an impression is logged, so a banner that loads but is never shown
     * leaves the state unchanged.
     */
    override fun onLoggingImpression(ad: Ad?) {
        BannerStateHolder.bannerState.value = BannerState.FB_BANNER_SUCCESS
    }
}
