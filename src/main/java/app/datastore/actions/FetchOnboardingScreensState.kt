/*
 * Decides whether the default-spam and overlay-permission onboarding screens are shown by reading
 * the skip timestamps stored by the matching skip actions, then writes each result into the view
 * model's show flag.
 */
package app.datastore.actions

import com.im.contactapp.presentation.DataStoreViewModel
import java.util.concurrent.TimeUnit

class FetchOnboardingScreensState(private val viewModel: DataStoreViewModel) {

    // A screen is shown again if it was never skipped or was skipped at least 3 days ago
    suspend operator fun invoke() {
        val lastSkippedTimestampDefaultSpamScreen =
            viewModel.dataStore.getLong("SKIP_DEFAULT_SPAM_SCREEN")
        viewModel.showDefaultSpamScreen.value =
            if (lastSkippedTimestampDefaultSpamScreen == 0L) true else {
                val diff = System.currentTimeMillis() - lastSkippedTimestampDefaultSpamScreen!!
                // toDays truncates, so a skip 71 hours ago gives 2 and keeps the screen hidden,
                // while 72 hours gives 3 and shows it.
                TimeUnit.MILLISECONDS.toDays(diff) >= 3
            }

        val lastSkippedTimestampOverlayPermissionScreen =
            viewModel.dataStore.getLong("SKIP_OVERLAY_PERMISSION_SCREEN")
        viewModel.showOverlayPermissionScreen.value =
            if (lastSkippedTimestampOverlayPermissionScreen == 0L) true else {
                val diff = System.currentTimeMillis() - lastSkippedTimestampOverlayPermissionScreen!!
                TimeUnit.MILLISECONDS.toDays(diff) >= 3
            }
    }
}
