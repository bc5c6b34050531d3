package app.spam.ui

import com.im.contactapp.presentation.gloabal_search.RemoteDirectoryViewModel
import kotlinx.coroutines.delay
import java.util.concurrent.TimeUnit

suspend fun shouldShowSyncSpamBannerCoroutine(viewModel: RemoteDirectoryViewModel) {
    // Waits 5 seconds (5000 ms) before deciding.
    delay(5 * 1000)
    // toHours truncates, so a close 48h59m ago gives 48 and stays hidden. A close 49 hours ago
    // shows the banner unless it was dismissed.
    val diff_hrs =
        TimeUnit.MILLISECONDS.toHours(
            System.currentTimeMillis() - viewModel.preferenceSource.getLong(
                "SYNC_SPAM_BANNER_CLOSED_TIME"))
    // The banner shows only when it was closed more than 48 hours ago and is not dismissed.
    viewModel.showSyncSpamWidget.value = !(diff_hrs <= 48L || viewModel.syncBannerDismissed.value)
}
