/*
 * Refreshes the spam directory through the view model's repository, then logs an analytics event
 * whose name ends with the caller's source.
 */
package app.datastore.actions

import analytics.Analytics
import com.im.contactapp.presentation.SpamNetworkViewModel

class RefreshSpamDirectoryAction(private val viewModel: SpamNetworkViewModel, private val source: String) {

    suspend operator fun invoke() {
        viewModel.spamDirectoryRepository.refreshDirectory()
        Analytics.logEvent("REFRESH_SPAM_DIRECTORY$source")
    }
}
