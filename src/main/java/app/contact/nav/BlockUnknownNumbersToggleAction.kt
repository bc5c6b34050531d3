package app.contact.nav

import androidx.lifecycle.viewModelScope
import com.im.contactapp.presentation.DataStoreViewModel
import app.datastore.actions.BlockUnknownCallTask
import kotlinx.coroutines.launch

/**
 * Toggle callback for blocking unknown numbers. The settingsFlags copy changes only
 * shouldBlockUnknownNumbers and keeps every other flag.
 */
class BlockUnknownNumbersToggleAction(private val dataStoreModel: DataStoreViewModel) : Function1<Boolean, Unit> {
    override fun invoke(enabled: Boolean) {
        // launch does not wait for the task. shouldBlockUnknownNumbers in settingsFlags is set right
        // after, whatever the task's outcome.
        dataStoreModel.viewModelScope.launch(
            block = { BlockUnknownCallTask(
                dataStoreModel, enabled).run() })
        dataStoreModel.settingsFlags.value = dataStoreModel.settingsFlags.value.copy(shouldBlockUnknownNumbers = enabled)
    }
}
