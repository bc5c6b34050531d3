/*
 * Persists the announce-caller-name choice and mirrors it in settingsFlags.
 * ShouldAnnounceCallerNameAction runs in a coroutine on the view model's scope.
 */
package app.contact.nav

import androidx.lifecycle.viewModelScope
import app.datastore.actions.ShouldAnnounceCallerNameAction
import com.im.contactapp.presentation.DataStoreViewModel
import kotlinx.coroutines.launch

class  BooleanSettingHandler(private val dataStoreViewModel: DataStoreViewModel) : Function1<Boolean, Unit> {
    override fun invoke(booleanValue: Boolean) {
        // launch returns at once, so the settingsFlags update below does not wait for the save to
        // finish.
        dataStoreViewModel.viewModelScope.launch { ShouldAnnounceCallerNameAction(dataStoreViewModel, booleanValue)() }

        // Copies the saved announce-caller setting into settingsFlags as shouldAnnounceCallerName.
        dataStoreViewModel.settingsFlags.value = dataStoreViewModel.settingsFlags.value.copy(
            shouldAnnounceCallerName = booleanValue
        )
    }
}
