/*
 * Logs the failed task's exception message under the RemoteConfigAds tag and delivers no fallback
 * result.
 */
package remoteconfig

import android.util.Log
import com.google.android.gms.tasks.OnFailureListener

class RemoteConfigFailureListener : OnFailureListener {
    override fun onFailure(exception: Exception) {
        val failureMessage = "task failure ${exception.message}"
        Log.i("RemoteConfigAds", failureMessage)
    }
}
