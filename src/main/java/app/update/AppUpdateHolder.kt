/*
 * A process-wide holder for the update manager, which is null until set, and one shared download
 * listener.
 */
package app.update

import com.google.android.play.core.appupdate.AppUpdateManager

object AppUpdateHolder {
    @JvmField
    var updateManager: AppUpdateManager? = null
    val downloadListener: AppDownloadListener = AppDownloadListener()
}
