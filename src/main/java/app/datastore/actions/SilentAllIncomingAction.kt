/*
 * Saves whether every incoming call should be silenced as a boolean in the data store, leaving
 * view-model state untouched.
 */
package app.datastore.actions

import com.im.contactapp.presentation.DataStoreViewModel

class SilentAllIncomingAction(private val viewModel: DataStoreViewModel, private val silent: Boolean) {

    suspend operator fun invoke() {
        viewModel.dataStore.saveBoolean(
            "SILENT_ALL_INCOMING_CALL_DATA_STORE_KEY", silent
        )
    }
}
