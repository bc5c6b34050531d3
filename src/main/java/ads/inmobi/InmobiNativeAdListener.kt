/*
 * Renders an InMobi native ad into the holder's container, or hands the container to
 * NativeAdLoader when the InMobi request fails. On success it inflates layout_native_inmobi and
 * fills the icon, title, description, button, media and rating from the ad, then swaps the
 * container's children for that layout. Failures of payload creation or loading clear isAdLoaded
 * and call NativeAdLoader with fallbackState. If the holder has no container, nothing happens on
 * failure. Most other callbacks only call super.
 */
package ads.inmobi

import android.content.Context
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.compose.runtime.MutableState
import com.im.block_spam_call_caller_id.R
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.inmobi.ads.listeners.NativeAdEventListener
import coil.load
import ads.facebook.NativeAdLoader

/**
 * fallbackState is passed untouched to NativeAdLoader; this class never reads or writes it.
 */
class InmobiNativeAdListener(
    val holder: InmobiNativeAdHolder,
    val context: Context,
    val fallbackState: MutableState<Boolean>,
) : NativeAdEventListener() {

    override fun onAdFullScreenDismissed(ad: InMobiNative) {
        super.onAdFullScreenDismissed(ad)
    }

    override fun onAdStatusChanged(ad: InMobiNative) {
        super.onAdStatusChanged(ad)
    }

    override fun onUserWillLeaveApplication(ad: InMobiNative) {
        super.onUserWillLeaveApplication(ad)
    }

    override fun onAdFullScreenDisplayed(ad: InMobiNative) {
        super.onAdFullScreenDisplayed(ad)
    }

    override fun onRequestPayloadCreationFailed(status: InMobiAdRequestStatus) {
        super.onRequestPayloadCreationFailed(status)
        holder.isAdLoaded.value = false
        holder.container?.let { NativeAdLoader().loadAd(context, it, fallbackState) }

    }

    override fun onAdClicked(ad: InMobiNative) {
        super.onAdClicked(ad)
    }

    override fun onAdClicked(ad: InMobiNative, params: Map<Any, Any>?) {
        super.onAdClicked(ad, params)
    }

    override fun onAdFullScreenWillDisplay(ad: InMobiNative) {
        super.onAdFullScreenWillDisplay(ad)
    }

    override fun onRequestPayloadCreated(bytes: ByteArray?) {
        super.onRequestPayloadCreated(bytes)
    }

    override fun onAdLoadFailed(inMobiNative: InMobiNative, inMobiAdRequestStatus: InMobiAdRequestStatus) {
        super.onAdLoadFailed(inMobiNative, inMobiAdRequestStatus)
        Log.e(holder.tag, "onAdLoadFailed ${inMobiAdRequestStatus.message} , ${inMobiAdRequestStatus.statusCode}")
        // Failure sets isLoadingState to false, while success sets it to true at the end of
        // onAdLoadSucceeded, so it tracks the last result rather than an in-flight request.
        holder.isLoadingState.value = false
        holder.isAdLoaded.value = false
        holder.container?.let { NativeAdLoader().loadAd(context, it, fallbackState) }
    }

    override fun onAdFetchSuccessful(inMobiNative: InMobiNative, adMetaInfo: AdMetaInfo) {
        super.onAdFetchSuccessful(inMobiNative, adMetaInfo)
    }


    override fun onAdImpression(inMobiNative: InMobiNative) {
        super.onAdImpression(inMobiNative)

    }

    override fun onAdLoadSucceeded(inMobiNative: InMobiNative, adMetaInfo: AdMetaInfo) {
        super.onAdLoadSucceeded(inMobiNative, adMetaInfo)

        // Inflation uses holder.context, which must be set before the ad loads; the later
        // holder.context!! throws if it is null.
        val layout = LayoutInflater.from(holder.context).inflate(R.layout.layout_native_inmobi, null)

        val adIcon = layout.findViewById<View>(R.id.adIcon) as ImageView
        val adTitle = layout.findViewById<View>(R.id.adTitle) as TextView
        val adDescription = layout.findViewById<View>(R.id.adDescription) as TextView
        val adButton = layout.findViewById<View>(R.id.adAction) as Button
        val adMedia = layout.findViewById<View>(R.id.adContent) as FrameLayout
        val adRating = layout.findViewById<View>(R.id.adRating) as RatingBar


        // Picasso is not in this build's dependencies; Coil's ImageView.load does the same.
        adIcon.load(inMobiNative.adIconUrl)
        adTitle.text = inMobiNative.adTitle
        adDescription.text = inMobiNative.adDescription
        adButton.text = inMobiNative.adCtaText
        // This local shadows the constructor's context for the rest of the method, so the window
        // metrics and the primary view both use the holder's context.
        val context = holder.context!!

        val parent = holder.container

        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        val width = metrics.widthPixels

        // The media view is sized to three quarters of the screen width: on a display 1080 px
        // wide, 1080 * 0.75 gives 810 px.
        val view = inMobiNative.getPrimaryViewOfWidth(context, null, parent, (width * 0.75).toInt())
        adMedia.addView(view)
        val adRatingValue = inMobiNative.adRating
        // A rating of 0 counts as no rating, so the bar is hidden and keeps its previous value;
        // any other value is shown.
        if (adRatingValue != 0f) {
            adRating.rating = adRatingValue
        }
        adRating.visibility = if(adRatingValue!=0f) View.VISIBLE else View.GONE
        // The call-to-action button reports the click to InMobi and opens the landing page.
        adButton.setOnClickListener {
            inMobiNative.reportAdClickAndOpenLandingPage()
        }

        Log.e(holder.tag, "onAdLoadSucceeded")

        // Any exception from replacing the container's children is swallowed, and isLoadingState
        // is still set afterward.
        kotlin.runCatching {
            holder.container?.removeAllViews()
            holder.container?.addView(layout)
        }
        holder.isLoadingState.value = true
    }
}
