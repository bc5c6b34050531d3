package app.contact.nav

import com.im.contactapp.data.models.RestrictContactInRange
import com.im.contactapp.presentation.DataStoreViewModel

class RestrictRangeChangeHandler(private val dataStoreViewModel: DataStoreViewModel) : (RestrictContactInRange) -> Unit {
    override fun invoke(range: RestrictContactInRange) {
        dataStoreViewModel.saveRestrictContactRange(range)
        // After saving, copies the chosen range into settingsFlags so that screens collecting the state
        // see it.
        dataStoreViewModel.settingsFlags.value = dataStoreViewModel.settingsFlags.value.copy(
            restrictedContactRange = range
        )
    }
}
