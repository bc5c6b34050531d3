// Stand-in for the Audience Network load error (com.facebook.ads.AdError); the SDK is not on the
// classpath (ad services are not rebuilt). The stand-ins only ever answer NO_FILL.
package com.facebook.ads

class AdError(val errorCode: Int, val errorMessage: String) {
    companion object {
        @JvmField
        val NO_FILL = AdError(1001, "No fill (stand-in SDK)")
    }
}
