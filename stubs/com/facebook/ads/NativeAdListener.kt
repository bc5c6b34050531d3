// Stand-in for the Audience Network native-ad callbacks (com.facebook.ads.NativeAdListener); the
// SDK is not on the classpath (ad services are not rebuilt).
package com.facebook.ads

interface NativeAdListener : AdListener {
    fun onMediaDownloaded(ad: Ad?)
}
