package app.update

import android.app.Activity
import analytics.Analytics
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import remotelog.HawkEyeLogger

// Handed to startUpdateFlowForResult; the activity does not look at the update flow's result.
private const val UPDATE_REQUEST_CODE = 1001

class AppUpdateResultHandler(
    private val activity: Activity,
    private val logger: HawkEyeLogger,
    private val isImmediate: Boolean
): (AppUpdateInfo) -> Unit {

    override operator fun invoke(result: AppUpdateInfo) {
        try {
            // Only an available update (availability 2) goes on to start an update.
            if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                val updateType = if (isImmediate) AppUpdateType.IMMEDIATE else AppUpdateType.FLEXIBLE
                // The update starts only when the chosen type is allowed for it.
                if (result.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(updateType))) {
                    val updateManager = AppUpdateHolder.updateManager
                    if (updateManager != null) {
                        // Does nothing if no update manager has been stored yet.
                        updateManager.startUpdateFlowForResult(result, updateType, activity, UPDATE_REQUEST_CODE)
                    }
                }
            }
        } catch (e: Exception) {
            logger.reportFailure("UNKNOWN", "APP_UPDATE", "exc = ${e.message} ", null)
            Analytics.logEvent("CHECK_UPDATE_FAILED_WITH_EXC")
        }
    }
}
