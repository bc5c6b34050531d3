// Stand-in for InMobi's native-ad callbacks (com.inmobi.ads.listeners.NativeAdEventListener);
// the SDK is not on the classpath (ad services are not rebuilt). Every callback is a no-op by
// default.
package com.inmobi.ads.listeners

import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative

abstract class NativeAdEventListener {
    open fun onAdFullScreenDismissed(ad: InMobiNative) {}
    open fun onAdStatusChanged(ad: InMobiNative) {}
    open fun onUserWillLeaveApplication(ad: InMobiNative) {}
    open fun onAdFullScreenDisplayed(ad: InMobiNative) {}
    open fun onRequestPayloadCreationFailed(status: InMobiAdRequestStatus) {}
    open fun onAdClicked(ad: InMobiNative) {}
    open fun onAdClicked(ad: InMobiNative, params: Map<Any, Any>?) {}
    open fun onAdFullScreenWillDisplay(ad: InMobiNative) {}
    open fun onRequestPayloadCreated(payload: ByteArray?) {}
    open fun onAdLoadFailed(ad: InMobiNative, status: InMobiAdRequestStatus) {}
    open fun onAdFetchSuccessful(ad: InMobiNative, info: AdMetaInfo) {}
    open fun onAdImpression(ad: InMobiNative) {}
    open fun onAdLoadSucceeded(ad: InMobiNative, info: AdMetaInfo) {}
}
