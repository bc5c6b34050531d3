/*
 * Handles the short-number blocking toggle. BlockShortNumberCallTask persists the value in a
 * coroutine on the view model's scope. settingsFlags is updated at once on the calling thread,
 * without waiting for that task.
 */
package app.contact.nav

import androidx.lifecycle.viewModelScope
import app.datastore.actions.BlockShortNumberCallTask
import com.im.contactapp.presentation.DataStoreViewModel
import kotlinx.coroutines.launch

class SettingsFlagToggleHandler(private val dataStoreViewModel: DataStoreViewModel) : Function1<Boolean, Unit> {
    override fun invoke(booleanValue: Boolean) {
        dataStoreViewModel.viewModelScope.launch { BlockShortNumberCallTask(dataStoreViewModel, booleanValue).run() }

        // Copies the saved flag into settingsFlags so that collectors see the new
        // shouldBlockShortSequenceNumber value.
        dataStoreViewModel.settingsFlags.value = dataStoreViewModel.settingsFlags.value.copy(
            shouldBlockShortSequenceNumber = booleanValue
        )
    }
}
