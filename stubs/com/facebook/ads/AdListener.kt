// Stand-in for the Audience Network ad callbacks (com.facebook.ads.AdListener); the SDK is not on
// the classpath (ad services are not rebuilt).
package com.facebook.ads

interface AdListener {
    fun onError(ad: Ad?, adError: AdError?)
    fun onAdLoaded(ad: Ad?)
    fun onAdClicked(ad: Ad?)
    fun onLoggingImpression(ad: Ad?)
}
