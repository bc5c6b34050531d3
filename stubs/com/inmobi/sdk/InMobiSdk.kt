// Stand-in for the InMobi ads SDK start-up (com.inmobi.sdk.InMobiSdk). The SDK is deliberately
// not on the classpath: ad services are not rebuilt. Init always succeeds, with no network.
package com.inmobi.sdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

object InMobiSdk {
    const val IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available"

    enum class LogLevel { NONE, ERROR, DEBUG }

    @JvmStatic
    fun setLogLevel(level: LogLevel) {}

    /** Reports success on the main thread, as the SDK does; nothing is sent anywhere. */
    @JvmStatic
    fun init(context: Context, accountId: String, consent: JSONObject?, listener: SdkInitializationListener?) {
        // Never reports an error, even for an invalid account ID.
        Handler(Looper.getMainLooper()).post { listener?.onInitializationComplete(null) }
    }
}
