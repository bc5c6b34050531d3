/*
 * Passes the given restricted-contact range to the data store service, which persists it; no
 * view-model state is updated here.
 */
package app.datastore.actions

import com.im.contactapp.data.models.RestrictContactInRange
import com.im.contactapp.presentation.DataStoreViewModel

class SilentInDateRangeAction(private val viewModel: DataStoreViewModel, private val range: RestrictContactInRange) {

    suspend operator fun invoke() {
        viewModel.dataStore.saveRestrictContactInRange(range)
    }
}
