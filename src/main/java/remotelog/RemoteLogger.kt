/*
 * Reports a failure to Firebase Crashlytics as a non-fatal ProcessingException. The failure
 * details and a device-state summary are set as custom keys before the exception is recorded. Each
 * call logs locally first and skips reporting when getNetworkType() returns 5. Any Exception
 * raised along the way is caught, and only its message is logged.
 */
package remotelog

import android.content.Context
import android.os.Build
import android.util.Log
import app.calls.CallUtils
import app.calls.getNetworkType
import app.errors.ProcessingException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Locale
import app.network.ConnectivityUtils

class RemoteLogger(
    val context: Context,
    val crashReporter: FirebaseCrashlytics
) : HawkEyeLogger {

    override fun reportFailure(
        failureType: String?,
        errorId: String?,
        errorMsg: String,
        extras: String?
    ) {
        try {
            Log.d(
                TAG, "catchFailure errorId=$errorId , failureType=$failureType, errorMsg=$errorMsg"
            )
            // Nothing is reported while the network type is 5.
            if (context.getNetworkType() == 5) {
                return
            }

            // The message joins errorMsg and errorId, for example "timeout & errorId = 42 " with
            // its trailing space.
            val error = ProcessingException("$errorMsg & errorId = $errorId ")
            // When the lowercased model already contains the lowercased manufacturer, deviceModel
            // is the capitalized model alone; otherwise the manufacturer comes first. For example,
            // manufacturer "samsung" with model "SM-G991B": "sm-g991b" lacks "samsung", so the
            // manufacturer is prefixed.
            crashReporter.apply {
                // Failure type.
                setCustomKey("failureType", failureType.orEmpty())
                // Error id.
                setCustomKey("errorId", errorId.orEmpty())
                // Error message.
                setCustomKey("errorMsg", errorMsg)
                // Extra data, at most 256 characters.
                if (!extras.isNullOrBlank()) {
                    // Keeps the first 256 characters; shorter extras pass unchanged.
                    setCustomKey("extras", extras.take(256))
                }
                // Device state.
                setCustomKey(
                    "system_health",
                    "battery = ${CallUtils.getBatteryPercentage(context)}, deviceModel = ${Build.MANUFACTURER.lowercase(
                        Locale.getDefault()
                    ).let {
                        Build.MODEL.lowercase(Locale.getDefault()).let { s ->
                            if (s.contains(
                                    it
                                )
                            ) CallUtils.capitalize(Build.MODEL) else "${CallUtils.capitalize(Build.MANUFACTURER)} ${Build.MODEL}"
                        }
                    }}, network = ${ConnectivityUtils.networkTypeName(context.getNetworkType())}, osVersion =${Build.VERSION.SDK_INT}" + "country = ${Locale.getDefault().country}"
                )
                // Epoch milliseconds at the time of reporting.
                setCustomKey("dateInMilli", System.currentTimeMillis().toString())
                setCustomKey("buildType", "release")
            }
            crashReporter.recordException(error)
        } catch (e: Exception) {
            // An Exception during reporting is logged here and not rethrown to the caller.
            Log.e(TAG, "catchFailure exception = ${e.message}")
        }
    }

    companion object {
        private const val TAG = "RemoteLogger"
    }
}
