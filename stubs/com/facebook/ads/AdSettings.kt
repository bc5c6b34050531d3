// Stand-in for the Audience Network ad settings (com.facebook.ads.AdSettings); the SDK is not on
// the classpath (ad services are not rebuilt).
package com.facebook.ads

object AdSettings {
    @JvmStatic
    fun addTestDevice(deviceIdHash: String) {}
}
