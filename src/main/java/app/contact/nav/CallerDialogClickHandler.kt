/*
 * Logs the caller-dialog analytics event before running the supplied confirm callback.
 */
package app.contact.nav

import analytics.Analytics

class CallerDialogClickHandler(private val onConfirm: () -> Unit) : () -> Unit {
    override operator fun invoke() {
        Analytics.logEvent("RECENTS_CALLER_DIALOG_CLICKED")
        onConfirm()
    }
}
