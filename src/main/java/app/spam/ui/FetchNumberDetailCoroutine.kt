package app.spam.ui

import app.contacts.DataStoreServiceImpl
import com.im.contactapp.data.models.GenericNumberDetailNetworkModel
import com.im.contactapp.presentation.gloabal_search.RemoteDirectoryViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun fetchNumberDetailCoroutine(viewModel: RemoteDirectoryViewModel, phNumber: String, scope: CoroutineScope) {
    viewModel.attemptCount = (viewModel.preferenceSource as DataStoreServiceImpl).getInt("SEARCH_ATTEMPTED_COUNT")
    // Returning here before saving means a call made while a search is running does not count as
    // an attempt.
    if (viewModel.isSearching.value) return
    val newAttemptCount = viewModel.attemptCount + 1
    (viewModel.preferenceSource as DataStoreServiceImpl).saveInt("SEARCH_ATTEMPTED_COUNT", newAttemptCount)
    // The flag is set before launching, so another call arriving meanwhile returns early.
    viewModel.isSearching.value = true
    scope.launch {
        val searchedNumberInfo: GenericNumberDetailNetworkModel? = viewModel.genericNumberDataSource.fetchNumberDetail(phNumber)
        viewModel.showUpSpamInfo(searchedNumberInfo)
    }
}
