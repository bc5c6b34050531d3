package recents.ui

import com.im.contactapp.presentation.recents.RecentsViewModel
import kotlinx.coroutines.flow.update

/**
 * Makes the recents row of this number the selected recent, then loads its suggested names and
 * restriction status, and its call history.
 */
class SetSelectedRecentCoroutine(
    private val viewModel: RecentsViewModel,
    private val phNumber: String
) {
    suspend operator fun invoke() {
        // The status and history flags are cleared before the lookups, so the previous number's
        // data is not shown as this number's.
        viewModel._uiState.update { state ->
            state.copy(
                selectedRecent = state.recents.find { it.phNumber == phNumber }
                    ?: viewModel.suggestionState.value.searchedData.find { it.phNumber == phNumber },
                selectedRecentRestrictionStatus = null,
                isNumberHistoryLoaded = false
            )
        }
        // The lookups run in sequence, so the history loads only after the name lookup returns.
        LookForMoreNamesCoroutine(phNumber, viewModel)()
        // Uses the same 30-entry limit as LoadNumberHistoryAction.
        FetchNumberHistoryCoroutine(viewModel, phNumber, 30)()
    }
}
