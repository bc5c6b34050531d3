// Stand-in for the Audience Network ads SDK start-up (com.facebook.ads.AudienceNetworkAds); the
// SDK is deliberately not on the classpath: ad services are not rebuilt. Init succeeds, no network.
package com.facebook.ads

import android.content.Context

object AudienceNetworkAds {
    @JvmStatic
    fun initialize(context: Context) {}
}
