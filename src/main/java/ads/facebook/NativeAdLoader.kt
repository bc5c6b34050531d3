/*
 * Loads one native ad and, once it arrives, inflates a layout, fills it with the ad's text and
 * binds it into a container the caller supplies. loadAd stores the new ad and the container in
 * fields, then starts an asynchronous load whose listener reads those fields back when onAdLoaded
 * fires. A load error instead sets the caller's fallbackToCustomAds state to true. Calling loadAd
 * again replaces both fields, so a late callback from an earlier ad no longer matches and is
 * dropped.
 */
package ads.facebook

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.im.block_spam_call_caller_id.R
import androidx.compose.runtime.MutableState

class NativeAdLoader {
    var nativeAd: NativeAd? = null
    var container: ViewGroup? = null

    fun loadAd(context: Context, viewGroup: ViewGroup?, fallbackToCustomAds: MutableState<Boolean>) {
        nativeAd = NativeAd(context, "YOUR_NATIVE_PLACEMENT_ID")

        this.container = viewGroup

        val nativeAdListener: NativeAdListener = object : NativeAdListener {
            override fun onError(ad: Ad?, adError: AdError?) {
                Log.i("FbNativeAds", "onError = ${adError?.errorMessage} ${adError?.errorCode}")
                fallbackToCustomAds.value = true
            }

            override fun onAdLoaded(ad: Ad?) {
                // Ignores callbacks for any ad other than the one most recently requested, for
                // example when loadAd ran twice and the first ad loads late.
                if (nativeAd == null || nativeAd != ad) {
                    return
                }

                Log.i("FbNativeAds", "onAdLoaded ready to show")

                val ad = nativeAd!!
                // With no container there is nowhere to show the ad, so the loaded ad is left
                // unused.
                val container = container ?: return

                // Clears any earlier view binding on this ad before it is registered against the
                // freshly inflated view.
                ad.unregisterView()
                val adView = LayoutInflater.from(context).inflate(R.layout.layout_fb_native_ad, null, false) as LinearLayout
                val adChoicesContainer = adView.findViewById<View>(R.id.ad_choices_container) as LinearLayout
                val adOptionsView = AdOptionsView(context, ad, null)
                adChoicesContainer.removeAllViews()
                adChoicesContainer.addView(adOptionsView, 0)
                val adIconView: MediaView = adView.findViewById<View>(R.id.native_ad_icon) as MediaView
                val adTitle: TextView = adView.findViewById<View>(R.id.native_ad_title) as TextView
                val adMedia: MediaView = adView.findViewById<View>(R.id.native_ad_media) as MediaView
                val adSocialContext: TextView = adView.findViewById<View>(R.id.native_ad_social_context) as TextView
                val adBody: TextView = adView.findViewById<View>(R.id.native_ad_body) as TextView
                val sponsoredLabel: TextView = adView.findViewById<View>(R.id.native_ad_sponsored_label) as TextView
                val callToAction: Button = adView.findViewById<View>(R.id.native_ad_call_to_action) as Button

                adTitle.text = ad.advertiserName
                adBody.text = ad.adBodyText
                adSocialContext.text = ad.adSocialContext
                // The button becomes INVISIBLE rather than GONE, so it keeps its space in the
                // layout when there is no call to action.
                callToAction.visibility = if (ad.hasCallToAction()) View.VISIBLE else View.INVISIBLE
                callToAction.text = ad.adCallToAction
                sponsoredLabel.text = ad.sponsoredTranslation

                // Only the title and the call-to-action button are listed as clickable views for
                // the registration below.
                val clickableViews: MutableList<View> = ArrayList()
                clickableViews.add(adTitle)
                clickableViews.add(callToAction)
                ad.registerViewForInteraction(adView, adMedia, adIconView, clickableViews)

                // Replaces whatever the container held, so repeated loads show one ad at a time.
                container.removeAllViews()
                container.addView(adView)
            }

            override fun onAdClicked(ad: Ad?) {}

            override fun onLoggingImpression(ad: Ad?) {}

            override fun onMediaDownloaded(ad: Ad?) {}
        }
        // The listener is attached through the load config, and events arrive only after loadAd is
        // called on the next line.
        val loadAdConfig = nativeAd!!.buildLoadAdConfig()
            .withAdListener(nativeAdListener)
            .build()
        nativeAd!!.loadAd(loadAdConfig)
    }
}
