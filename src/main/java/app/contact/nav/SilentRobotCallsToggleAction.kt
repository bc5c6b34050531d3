package app.contact.nav

import androidx.lifecycle.viewModelScope
import com.im.contactapp.presentation.DataStoreViewModel
import app.datastore.actions.SilentAllRobotoCallsAction
import kotlinx.coroutines.launch

/**
 * Toggle callback. The copy changes only shouldSilentAllRobotCall and leaves every other settings
 * flag as it was.
 */
class SilentRobotCallsToggleAction(private val dataStoreModel: DataStoreViewModel) : Function1<Boolean, Unit> {
    override fun invoke(enabled: Boolean) {
        // launch does not wait for the action. shouldSilentAllRobotCall in settingsFlags is set right after,
        // whatever the action's outcome.
        dataStoreModel.viewModelScope.launch(
            block = { SilentAllRobotoCallsAction(
                dataStoreModel, enabled)() })
        dataStoreModel.settingsFlags.value = dataStoreModel.settingsFlags.value.copy(shouldSilentAllRobotCall = enabled)
    }
}
