/*
 * Saves a searched number, then refreshes the search history and that number's cached name and
 * spam info in two independent IO coroutines.
 */
package app.spam.ui

import androidx.lifecycle.viewModelScope
import com.im.contactapp.data.database.entities.NumberSearchedToRemote
import com.im.contactapp.presentation.gloabal_search.RemoteDirectoryViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

suspend fun insertSearchedNumberCoroutine(viewModel: RemoteDirectoryViewModel, phNumber: String) {
    val numberSearchedToRemote = NumberSearchedToRemote(phNumber)
    // The insert completes before either launch, so the history reload runs after the new row is
    // stored.
    viewModel.repository.insertNumberSearched(numberSearchedToRemote)
    viewModel.viewModelScope.launch(Dispatchers.IO) {
        fetchRemoteSearchHistoryCoroutine(viewModel)
    }
    viewModel.viewModelScope.launch(Dispatchers.IO) {
        fetchNumberInfoFromCacheCoroutine(viewModel, phNumber)
    }
}
