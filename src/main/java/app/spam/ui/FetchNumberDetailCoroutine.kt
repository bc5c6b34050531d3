/*
 * Records a lookup attempt, then fetches a number's details in the caller's scope and passes them
 * to updateNumberDetails; the loading flag set beforehand stops overlapping calls.
 */
package app.spam.ui

import com.im.contactapp.data.DataStoreServiceServiceImpl
import com.im.contactapp.data.models.GenericNumberDetailNetworkModel
import com.im.contactapp.presentation.gloabal_search.RemoteDirectoryViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun fetchNumberDetailCoroutine(viewModel: RemoteDirectoryViewModel, phNumber: String, scope: CoroutineScope) {
    viewModel.requestCount = viewModel.preferenceSource.getInt("SEARCH_ATTEMPTED_COUNT")
    // requestCount is refreshed even when this returns early, but only calls that get past this
    // check increment the stored count.
    if (viewModel.isSpamLoading.value) return
    val newAttemptCount = viewModel.requestCount + 1
    (viewModel.preferenceSource as DataStoreServiceServiceImpl).dataStore.setInt("SEARCH_ATTEMPTED_COUNT", newAttemptCount)
    viewModel.isSpamLoading.value = true
    scope.launch {
        val searchedNumberInfo: GenericNumberDetailNetworkModel = viewModel.numberDataSource.fetchNumberDetail(phNumber)
        viewModel.updateNumberDetails(searchedNumberInfo)
    }
}
