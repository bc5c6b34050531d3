/*
 * Suspends for 3000 ms, then clears the holder's isLoading flag.
 */
package ads.inmobi

import kotlinx.coroutines.delay

suspend fun nativeAdLoadDelay(holder: InmobiNativeAdHolder) {
    delay(3000)
    holder.isLoading = false
}
