package recents.ui

import app.calls.CallType
import com.im.contactapp.data.models.RecentCallLogsModel
import com.im.contactapp.presentation.recents.RecentsViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class LastRecentLoader(
    private val viewModel: RecentsViewModel,
    private val limit: Int,
    private val callType: CallType
) {

    /**
     * Suspends until the observed flow completes or this coroutine is cancelled.
     */
    suspend fun load() {
        viewModel.localContactService.observeContacts(limit, offset = 0, callType)
            .collect(LastRecentCollector(viewModel))
    }

    class LastRecentCollector(
        private val viewModel: RecentsViewModel
    ): FlowCollector<List<RecentCallLogsModel>> {

        override suspend fun emit(value: List<RecentCallLogsModel>) {
            viewModel._uiState.value.apply {
                // Each emitted batch is inserted in place at the front of the current recents
                // list, keeping its order; earlier batches are not cleared.
                this.recents.addAll(0, value)
                viewModel._uiState.update {
                    it.copy(recents = viewModel._uiState.value.recents, isLoading = false)
                }
            }


        }
    }
}
