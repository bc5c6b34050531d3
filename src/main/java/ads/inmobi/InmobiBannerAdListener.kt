/*
 * Turns InMobi banner callbacks into app state. Every event is logged under the initialiser's tag.
 * Only dismissal, display and the three failure callbacks change anything. They write the
 * initialiser's isBannerHidden flow, and display and failures also write the shared
 * BannerStateHolder.bannerState, so observers of both learn whether an InMobi banner is showing.
 * Fetch and load success only log, and the banner counts as shown only when onAdDisplayed arrives.
 */
package ads.inmobi

import android.util.Log
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener
import ads.ui.BannerState
import ads.state.BannerStateHolder

/**
 * The holder supplies the log tag and the isBannerHidden flow, so each listener writes to the one
 * initialiser it was built with.
 */
class InmobiBannerAdListener(val holder: InmobiBannerInitialiser) : BannerAdEventListener() {
    override fun onAdClicked(inMobiBanner: InMobiBanner, map: Map<Any, Any>?) {
        super.onAdClicked(inMobiBanner, map)
        Log.d(holder.tag, "InMobi onAdClicked")
    }

    override fun onAdDismissed(inMobiBanner: InMobiBanner) {
        super.onAdDismissed(inMobiBanner)
        Log.d(holder.tag, "InMobi onAdDismissed")
        // Dismissal only hides the banner and leaves bannerState at its last value, so a dismissed
        // banner still reads as INMOBI_BANNER_SUCCESS.
        holder.isBannerHidden.value = true
    }

    override fun onAdDisplayed(inMobiBanner: InMobiBanner) {
        super.onAdDisplayed(inMobiBanner)
        Log.d(holder.tag, "InMobi onAdDisplayed")
        // Clearing the hidden flag and setting success together means a display after an earlier
        // failure flips both flows back.
        holder.isBannerHidden.value = false
        BannerStateHolder.bannerState.value = BannerState.INMOBI_BANNER_SUCCESS
    }

    override fun onAdFetchFailed(inMobiBanner: InMobiBanner, inMobiAdRequestStatus: InMobiAdRequestStatus) {
        super.onAdFetchFailed(inMobiBanner, inMobiAdRequestStatus)
        // Fetch, load and payload-creation failures all end the same way: hidden becomes true and
        // state becomes INMOBI_BANNER_FAILED. Observers can't tell which stage failed except from
        // the log.
        Log.d(holder.tag, "onAdFetchFailed ${inMobiAdRequestStatus.message} , ${inMobiAdRequestStatus.statusCode}")
        holder.isBannerHidden.value = true
        BannerStateHolder.bannerState.value = BannerState.INMOBI_BANNER_FAILED
    }

    override fun onAdFetchSuccessful(inMobiBanner: InMobiBanner, adMetaInfo: AdMetaInfo) {
        super.onAdFetchSuccessful(inMobiBanner, adMetaInfo)
        Log.d(holder.tag, "InMobi onAdFetchSuccessful")
    }

    override fun onAdImpression(inMobiBanner: InMobiBanner) {
        super.onAdImpression(inMobiBanner)
        Log.d(holder.tag, "InMobi onAdImpression")
    }

    override fun onAdLoadFailed(inMobiBanner: InMobiBanner, inMobiAdRequestStatus: InMobiAdRequestStatus) {
        super.onAdLoadFailed(inMobiBanner, inMobiAdRequestStatus)
        Log.d(holder.tag, "onAdLoadFailed ${inMobiAdRequestStatus.message} , ${inMobiAdRequestStatus.statusCode}")
        holder.isBannerHidden.value = true
        BannerStateHolder.bannerState.value = BannerState.INMOBI_BANNER_FAILED
    }

    override fun onAdLoadSucceeded(inMobiBanner: InMobiBanner, adMetaInfo: AdMetaInfo) {
        super.onAdLoadSucceeded(inMobiBanner, adMetaInfo)
        Log.d(holder.tag, "InMobi onAdLoadSucceeded")
    }

    override fun onRequestPayloadCreated(payload: ByteArray?) {
        super.onRequestPayloadCreated(payload)
        Log.d(holder.tag, "InMobi onRequestPayloadCreated")
    }

    override fun onRequestPayloadCreationFailed(inMobiAdRequestStatus: InMobiAdRequestStatus) {
        super.onRequestPayloadCreationFailed(inMobiAdRequestStatus)
        Log.d(holder.tag, "onRequestPayloadCreationFailed ${inMobiAdRequestStatus.message} , ${inMobiAdRequestStatus.statusCode}")
        holder.isBannerHidden.value = true
        BannerStateHolder.bannerState.value = BannerState.INMOBI_BANNER_FAILED
    }

    override fun onRewardsUnlocked(inMobiBanner: InMobiBanner, map: Map<Any, Any>?) {
        super.onRewardsUnlocked(inMobiBanner, map)
        Log.d(holder.tag, "InMobi onRewardsUnlocked")
    }

    override fun onUserLeftApplication(inMobiBanner: InMobiBanner) {
        super.onUserLeftApplication(inMobiBanner)
        Log.d(holder.tag, "InMobi onUserLeftApplication")
    }
}
