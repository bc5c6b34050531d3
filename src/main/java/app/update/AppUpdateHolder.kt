package app.update

import ca.b_2

/**
 * updateManager stays null until some other code assigns it.
 */
object AppUpdateHolder {
    var updateManager: b_2? = null
    val updateHelper: AppDownloadListener = AppDownloadListener()
}
