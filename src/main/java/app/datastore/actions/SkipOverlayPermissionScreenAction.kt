/*
 * Hides the overlay-permission screen and stores the skip time under the key
 * FetchOnboardingScreensState reads, which shows the screen again after three days.
 */
package app.datastore.actions

import com.im.contactapp.data.DataStoreServiceServiceImpl
import com.im.contactapp.presentation.DataStoreViewModel

class SkipOverlayPermissionScreenAction(private val viewModel: DataStoreViewModel) {

    suspend operator fun invoke() {
        viewModel.showOverlayPermissionScreen.value = false
        (viewModel.dataStore as DataStoreServiceServiceImpl).dataStore.setLong(
            "SKIP_OVERLAY_PERMISSION_SCREEN", System.currentTimeMillis()
        )
    }
}
