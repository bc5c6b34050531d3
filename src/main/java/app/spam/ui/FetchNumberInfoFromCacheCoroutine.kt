/*
 * Caches the first suggested name and the first spam report for each number in two map flows; a
 * null or empty lookup stores null under that number.
 */
package app.spam.ui

import com.im.contactapp.presentation.gloabal_search.RemoteDirectoryViewModel

suspend fun fetchNumberInfoFromCacheCoroutine(viewModel: RemoteDirectoryViewModel, phNumber: String) {
    viewModel.suggestMapFlow.value = viewModel.suggestMapFlow.value.apply {
        this[phNumber] = viewModel.firebaseDataService.getSuggestNames(phNumber)?.firstOrNull()
    }
    viewModel.spamInfoMapFlow.value = viewModel.spamInfoMapFlow.value.apply {
        // Entries typed NOT_SPAM or JOB are dropped before one is picked.
        this[phNumber] = viewModel.firebaseDataService.getMarkedNumbers(phNumber)?.filter { info ->
            !(info.spamType == "NOT_SPAM" || info.spamType == "JOB")
        }?.firstOrNull()
    }
}
