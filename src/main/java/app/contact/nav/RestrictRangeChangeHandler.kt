package app.contact.nav

import com.im.contactapp.data.models.RestrictContactInRange
import com.im.contactapp.presentation.DataStoreViewModel

class RestrictRangeChangeHandler(private val dataStoreViewModel: DataStoreViewModel) : (RestrictContactInRange) -> Unit {
    override fun invoke(range: RestrictContactInRange) {
        dataStoreViewModel.saveRestrictContactRange(range)
        // After saving, copies the chosen range into _state so that screens collecting the state
        // see it.
        dataStoreViewModel._state.value = dataStoreViewModel._state.value.copy(
            restrictedContactRange = range
        )
    }
}
