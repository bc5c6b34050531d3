/*
 * Hides the default-spam screen at once and stores the current time under the key
 * FetchOnboardingScreensState reads, so the screen stays hidden for three days.
 */
package app.datastore.actions

import com.im.contactapp.data.DataStoreServiceServiceImpl
import com.im.contactapp.presentation.DataStoreViewModel

class SkipDefaultSpamScreenAction(private val viewModel: DataStoreViewModel) {

    suspend operator fun invoke() {
        viewModel.showDefaultSpamScreen.value = false
        (viewModel.dataStore as DataStoreServiceServiceImpl).dataStore.setLong(
            "SKIP_DEFAULT_SPAM_SCREEN", System.currentTimeMillis()
        )
    }
}
