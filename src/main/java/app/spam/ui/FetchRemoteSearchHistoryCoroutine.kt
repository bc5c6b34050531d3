/*
 * Loads the numbers searched to remote and publishes them as the search history list, newest
 * search first.
 */
package app.spam.ui

import com.im.contactapp.presentation.gloabal_search.RemoteDirectoryViewModel

suspend fun fetchRemoteSearchHistoryCoroutine(viewModel: RemoteDirectoryViewModel) {
    val searchedNumbers = viewModel.repository.getNumbersToRemote().sortedWith(
        SearchTimeComparator())
    viewModel.searchHistory.value = searchedNumbers.toMutableList()
}
