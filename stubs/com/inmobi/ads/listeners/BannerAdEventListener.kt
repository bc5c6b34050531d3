// Stand-in for InMobi's banner callbacks (com.inmobi.ads.listeners.BannerAdEventListener); the
// SDK is not on the classpath (ad services are not rebuilt). Every callback is a no-op by default.
package com.inmobi.ads.listeners

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner

abstract class BannerAdEventListener {
    open fun onAdClicked(ad: InMobiBanner, params: Map<Any, Any>?) {}
    open fun onAdDismissed(ad: InMobiBanner) {}
    open fun onAdDisplayed(ad: InMobiBanner) {}
    open fun onAdFetchFailed(ad: InMobiBanner, status: InMobiAdRequestStatus) {}
    open fun onAdFetchSuccessful(ad: InMobiBanner, info: AdMetaInfo) {}
    open fun onAdImpression(ad: InMobiBanner) {}
    open fun onAdLoadFailed(ad: InMobiBanner, status: InMobiAdRequestStatus) {}
    open fun onAdLoadSucceeded(ad: InMobiBanner, info: AdMetaInfo) {}
    open fun onRequestPayloadCreated(payload: ByteArray?) {}
    open fun onRequestPayloadCreationFailed(status: InMobiAdRequestStatus) {}
    open fun onRewardsUnlocked(ad: InMobiBanner, rewards: Map<Any, Any>?) {}
    open fun onUserLeftApplication(ad: InMobiBanner) {}
}
