/*
 * Stores the current wall-clock time in milliseconds under the banner-closed key, suspending until
 * the preference write returns.
 */
package app.spam.ui

import com.im.contactapp.data.DataStoreServiceServiceImpl
import com.im.contactapp.presentation.gloabal_search.RemoteDirectoryViewModel

suspend fun closeSyncSpamBanner(viewModel: RemoteDirectoryViewModel) {
    (viewModel.preferenceSource as DataStoreServiceServiceImpl).dataStore.setLong("SYNC_SPAM_BANNER_CLOSED_TIME", System.currentTimeMillis())
}
