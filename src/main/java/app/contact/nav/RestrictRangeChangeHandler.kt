package app.contact.nav

import androidx.lifecycle.viewModelScope
import com.im.contactapp.data.models.RestrictContactInRange
import com.im.contactapp.presentation.DataStoreViewModel
import kotlinx.coroutines.launch

class RestrictRangeChangeHandler(private val dataStoreViewModel: DataStoreViewModel) : (RestrictContactInRange?) -> Unit {
    override fun invoke(range: RestrictContactInRange?) {
        dataStoreViewModel.viewModelScope.launch { dataStoreViewModel.dataStore.saveRestrictContactInRange(range) }
        // After saving, copies the chosen range into settingsFlags so that screens collecting the state
        // see it.
        dataStoreViewModel.settingsFlags.value = dataStoreViewModel.settingsFlags.value.copy(
            restrictContactInRange = range
        )
    }
}
