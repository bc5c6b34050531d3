/*
 * Starts the InMobi SDK once and holds the banner flows that InmobiBannerAdListener writes. If an
 * earlier init succeeded, initialise returns at once. Otherwise it builds a consent object and
 * starts the SDK, then calls onInitialised only on success, after isSdkInitialised is set.
 */
package ads.inmobi

import android.content.Context
import android.util.Log
import com.inmobi.ads.InMobiBanner
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONException
import org.json.JSONObject

class InmobiBannerInitialiser {
    val isSdkInitialised = MutableStateFlow(false)
    val tag = "InitialiserInmobi"
    val isBannerHidden = MutableStateFlow<Boolean?>(null)
    var banner: InMobiBanner? = null
    val bannerInitialisedState = MutableStateFlow(false)
    val bannerLoadedState = MutableStateFlow(false)

    fun initialise(context: Context, onInitialised: (() -> Unit)?) {
        // Calls after a successful init skip the SDK and run the callback straight away.
        if (isSdkInitialised.value) {
            onInitialised?.invoke()
            return
        }
        val consent = JSONObject()

        // A JSONException here is logged, and init still proceeds with whatever keys were already
        // put.
        try {
            consent.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, true)
            consent.put("gdpr", "0")
        } catch (e: JSONException) {
            e.printStackTrace()
            Log.e(tag, "InMobi Init exc -${e.message}")
        }

        InMobiSdk.setLogLevel(InMobiSdk.LogLevel.DEBUG)
        InMobiSdk.init(context, "YOUR_INMOBI_ACCOUNT_ID", consent, object : SdkInitializationListener {
            override fun onInitializationComplete(error: Error?) {
                // On error the flag stays false and onInitialised is never called, so a later
                // initialise tries again.
                if (error != null)
                    Log.e(tag, "InMobi Init failed -${error.message}")
                else {
                    Log.d(tag, "init bannerInitialisedState =${bannerInitialisedState.value} && isSdkInitialised = ${isSdkInitialised.value}")
                    isSdkInitialised.value = true
                    onInitialised?.invoke()
                    Log.d(tag, "InMobi Init Successful")
                }
            }
        })
    }

    /** Loads the banner view that inmobiBanner handed over; its listener reports the result. */
    fun loadBanner(context: Context) {
        // Does nothing while banner is null.
        banner?.load()
    }

}
