package recents.ui

import androidx.compose.runtime.toMutableStateList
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
        viewModel.localContactService.observeRecentCalls(limit, offset = 0, callType)
            .collect(LastRecentCollector(viewModel))
    }

    class LastRecentCollector(
        private val viewModel: RecentsViewModel
    ): FlowCollector<List<RecentCallLogsModel>> {

        override suspend fun emit(value: List<RecentCallLogsModel>) {
            viewModel._uiState.value.apply {
                // Each emitted batch is put at the front of a copy of the current recents list,
                // keeping its order, less the calls (by uid) already held; the copy is published
                // as a new state.
                val recents = this.recents.toMutableStateList()
                recents.addAll(0, value.filter { call -> this.recents.none { it.uid == call.uid } })
                viewModel._uiState.update {
                    it.copy(recents = recents, isLoading = false)
                }
            }


        }
    }
}
