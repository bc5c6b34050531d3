/*
 * Saves the robot-call silence flag as a boolean in the data store; only persistence happens, no
 * view-model state changes.
 */
package app.datastore.actions

import com.im.contactapp.presentation.DataStoreViewModel

class SilentAllRobotoCallsAction(private val viewModel: DataStoreViewModel, private val silent: Boolean) {

    suspend operator fun invoke() {
        viewModel.dataStore.saveBoolean(
            "SILENT_ALL_ROBOT_CALL_DATA_STORE_KEY", silent
        )
    }
}
