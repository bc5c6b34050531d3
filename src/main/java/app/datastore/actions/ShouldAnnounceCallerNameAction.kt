/*
 * Stores the caller-announcement preference as a boolean under its data-store key; no view-model
 * state is changed here.
 */
package app.datastore.actions

import com.im.contactapp.presentation.DataStoreViewModel

class ShouldAnnounceCallerNameAction(
    private val viewModel: DataStoreViewModel, val announceCaller: Boolean
) {
    suspend operator fun invoke() {
        viewModel.dataStore.saveBoolean(
            "SHOULD_ANNOUNCE_CALLER_DATA_STORE_KEY", announceCaller
        )
    }
}
