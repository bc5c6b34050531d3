package app.update

import android.app.Activity
import app.analytics.Analytics
import app.logging.HawkEyeLogger
import ca.a_2
import ca.c_2
import com.google.android.play.core.install.model.AppUpdateType

class AppUpdateResultHandler(
    private val activity: Activity,
    private val analytics: HawkEyeLogger,
    private val isImmediate: Boolean
): (a_2) -> Unit {

    override operator fun invoke(result: a_2) {
        try {
            // Only a result whose a field is 2 goes on to start an update.
            if (result.a == 2) {
                val updateType = if (isImmediate) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE
                // The update starts only when the result has options for the chosen type.
                if (result.a(c_2.c(updateType)) != null) {
                    val updateManager = AppUpdateHolder.updateManager
                    if (updateManager != null) {
                        // Does nothing if no update manager has been stored yet.
                        updateManager.d(result, updateType, activity)
                    }
                }
            }
        } catch (e: Exception) {
            analytics.log("UNKNOWN", "APP_UPDATE", "exc = ${e.message} ", null)
            Analytics.logEvent("CHECK_UPDATE_FAILED_WITH_EXC")
        }
    }
}
