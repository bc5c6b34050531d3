/*
 * Shows the filter row with a call filter built from the given context, sharing the
 * selected-filter state and view model.
 */
package recents.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.im.contactapp.presentation.recents.RecentsViewModel

@Composable
fun RecentsTopContent(
    context: android.content.Context,
    searchState: MutableState<calls.CallFilter>,
    viewModel: RecentsViewModel
) {
    val callType = calls.CallFilter.ContextCalls(context)
    RecentFilterRow(
        callType = callType,
        searchState = searchState,
        viewModel = viewModel
    )
}
