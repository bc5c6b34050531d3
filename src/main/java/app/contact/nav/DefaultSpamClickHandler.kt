/*
 * Logs the default-spam analytics event, then runs the supplied confirm callback.
 */
package app.contact.nav

import analytics.Analytics

class DefaultSpamClickHandler(private val onConfirm: () -> Unit) : () -> Unit {
    override operator fun invoke() {
        Analytics.logEvent("RECENTS_DEFAULT_SPAM_CLICKED")
        onConfirm()
    }
}
