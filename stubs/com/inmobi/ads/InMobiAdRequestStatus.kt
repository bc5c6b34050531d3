// Stand-in for InMobi's load result (com.inmobi.ads.InMobiAdRequestStatus); the SDK is not on
// the classpath (ad services are not rebuilt). The stand-ins only ever answer NO_FILL.
package com.inmobi.ads

class InMobiAdRequestStatus(val statusCode: StatusCode) {
    /**
     * Only NO_FILL exists here; the real SDK has more status codes.
     */
    enum class StatusCode { NO_FILL }

    val message: String get() = "No fill (stand-in SDK)"
}
