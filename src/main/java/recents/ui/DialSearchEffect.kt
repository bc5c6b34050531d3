/*
 * Waits one second after a query change, then stores the query in shared search text and filters
 * recents by its lowercase form.
 */
package recents.ui

import androidx.compose.runtime.MutableState
import com.im.contactapp.presentation.recents.RecentsViewModel
import kotlinx.coroutines.delay

suspend fun DialSearchEffect(
    query: String,
    viewModel: RecentsViewModel,
    searchText: MutableState<String>
) {
    // Debounce: only search once the typed query has settled
    delay(1000)
    // Trimmed comparison means whitespace-only edits start no new search.
    if (query.trim() != searchText.value.trim()) {
        searchText.value=query
        println("Dial Searching for: ${searchText.value}")
        viewModel.filterSearchRecent(searchText.value.lowercase())
    }
}
