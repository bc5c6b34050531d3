package app.datastore.actions

import app.contacts.DataStoreServiceImpl
import com.im.contactapp.presentation.DataStoreViewModel

/**
 * Hides the overlay permission screen and records the skip time checked by
 * FetchOnboardingScreensState.
 */
class SkipOverlayPermissionScreenAction(private val viewModel: DataStoreViewModel) {

    suspend operator fun invoke() {
        viewModel.skipOverlayPermissionScreen.value = false
        (viewModel.preferenceSource as DataStoreServiceImpl).getDataStore2().saveLong(
            "SKIP_OVERLAY_PERMISSION_SCREEN", System.currentTimeMillis()
        )
    }
}
