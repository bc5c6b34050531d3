package recents.ui

import com.im.contactapp.data.models.RecentCallLogsModel
import com.im.contactapp.presentation.recents.RecentsViewModel
import kotlinx.coroutines.flow.update

/**
 * Loads up to [limit] call-log entries of one number into the selected recent's history. When the
 * selected recent is another number, the number's row from the recents list (or its newest call)
 * becomes the selected recent.
 */
class FetchNumberHistoryCoroutine(
    private val viewModel: RecentsViewModel,
    private val phNumber: String,
    private val limit: Int
) {
    suspend operator fun invoke() {
        // Offset 0 reads from the start of the number's history, returning at most limit entries.
        val history = viewModel.localContactService.getCallHistory(phNumber, limit, 0)
        // The selection is kept if it is this number, else the recents row, else the first history
        // entry. If none exists, selectedRecent becomes null while the loaded flag is still set.
        viewModel._uiState.update { state ->
            val selected: RecentCallLogsModel? = state.selectedRecent?.takeIf { it.phNumber == phNumber }
                ?: state.recents.find { it.phNumber == phNumber }
                ?: history.firstOrNull()
            state.copy(
                selectedRecent = selected?.copy(selectedRecentHistory = history),
                isLoading = false,
                isNumberHistoryLoaded = true
            )
        }
    }
}
