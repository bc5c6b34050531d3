package app.spam.ui

import app.contacts.DataStoreServiceImpl
import com.im.contactapp.presentation.gloabal_search.RemoteDirectoryViewModel

/**
 * Records the close time in milliseconds so the banner can be hidden until some later point.
 */
suspend fun closeSyncSpamBanner(viewModel: RemoteDirectoryViewModel) {
    (viewModel.dataStoreService as DataStoreServiceImpl).store().put("SYNC_SPAM_BANNER_CLOSED_TIME", System.currentTimeMillis())
}
