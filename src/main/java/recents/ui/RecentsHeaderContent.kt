/*
 * Shows the filter row with an all-calls filter built with 0, sharing the selected-filter state
 * and view model.
 */
package recents.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.im.contactapp.presentation.recents.RecentsViewModel

@Composable
fun RecentsHeaderContent(
    searchState: MutableState<calls.CallFilter>,
    viewModel: RecentsViewModel
) {
    val allCalls = calls.CallFilter.AllCalls(0)
    RecentFilterRow(allCalls, searchState, viewModel)
}
