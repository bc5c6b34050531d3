/*
 * Starts a single InMobi native ad load for a holder, storing the context, container and new
 * InMobiNative on that holder so later callbacks can reach them.
 */
package ads.ui

import ads.inmobi.InmobiNativeAdHolder
import ads.inmobi.InmobiNativeAdListener
import android.content.Context
import android.widget.LinearLayout
import androidx.compose.runtime.MutableState
import com.inmobi.ads.InMobiNative
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

private const val YOUR_INMOBI_NATIVE_PLACEMENT_ID = 0L

class LoadNativeAd(
    private val nativeAdState: InmobiNativeAdHolder,
    private val context: Context,
    private val container: LinearLayout,
    private val fallbackToCustomAds: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Because loaded is set right after loadAds is launched, a second invoke on the same
        // holder does nothing while the flag stays true, so no duplicate InMobiNative is created.
        if (!nativeAdState.loaded){
            GlobalScope.launch {
                nativeAdState.loadAds()
            }
            nativeAdState.loaded = true

            System.currentTimeMillis()
            nativeAdState.context = context
            nativeAdState.container = container
            // The listener receives fallbackToCustomAds, the state GetMeNativeAds watches to
            // switch to a custom banner.
            val inMobiNative = InMobiNative(context, YOUR_INMOBI_NATIVE_PLACEMENT_ID, InmobiNativeAdListener(nativeAdState, context, fallbackToCustomAds))
            inMobiNative.load()
            nativeAdState.nativeAds.add(inMobiNative)
        }



    }
}
