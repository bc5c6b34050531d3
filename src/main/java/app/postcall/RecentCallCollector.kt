/*
 * Receives call log lists from the flow built in fetchLastCallCoroutine and uses only the first
 * entry. It starts the saved-contact check in the background, then copies that entry's number,
 * name, date, direction, type, SIM and duration into uiState.
 */
package app.postcall

import androidx.lifecycle.viewModelScope
import com.im.contactapp.data.models.RecentCallLogsModel
import com.im.contactapp.presentation.post_call.AfterCallViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

// Looks up the most recent call's contact and copies the call into the after-call state.
internal class RecentCallCollector(
    private val viewModel: AfterCallViewModel,
) : FlowCollector<List<RecentCallLogsModel>> {
    override suspend fun emit(value: List<RecentCallLogsModel>) {
        // An empty list, such as an empty call log, leaves the state unchanged.
        if (value.isEmpty()) return
        val first = value[0]
        val phNumber = first.phNumber
        // This launch is not awaited, so the contact check may write uiState before or after the
        // copy below.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            fetchSavedContactCoroutine(viewModel, phNumber)
        }
        viewModel.uiState.value = viewModel.uiState.value.copy(
            phNumber = first.phNumber,
            name = first.contactName ?: "",
            callDate = first.callDayTime,
            dir = first.dirCode,
            callType = first.callType,
            simName = first.simName,
            callDuration = first.callDuration.toInt(),
        )
    }
}
