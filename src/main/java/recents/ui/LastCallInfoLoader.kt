/*
 * Sets lastCallInfoTxt in the view model's UI state from the local contact service for one number,
 * keeping every other field.
 */
package recents.ui

import com.im.contactapp.presentation.recents.RecentsViewModel

class LastCallInfoLoader(
    private val viewModel: RecentsViewModel,
    private val phoneNumber: String
) {
    suspend fun load() {
        viewModel._uiState.value = viewModel._uiState.value.copy(
            lastCallInfoTxt = viewModel.localContactService.getLastCallInfo(phoneNumber)
        )
    }
}
