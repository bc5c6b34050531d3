package app.spam.ui

import com.im.contactapp.presentation.gloabal_search.RemoteDirectoryViewModel

suspend fun fetchNumberInfoFromCacheCoroutine(viewModel: RemoteDirectoryViewModel, phNumber: String) {
    // apply changes the existing map in place. Only the first suggested name is kept, or null when
    // there is none.
    viewModel.suggestNames.value = viewModel.suggestNames.value.apply {
        this[phNumber] = viewModel.spamDataSource.getSuggestNames(phNumber)?.firstOrNull()
    }
    viewModel.spamInfoCache.value = viewModel.spamInfoCache.value.apply {
        // NOT_SPAM and JOB marks are skipped. The first remaining mark is cached, or null.
        this[phNumber] = viewModel.spamDataSource.getMarkedNumbers(phNumber)?.filter { info ->
            !(info.spamType == "NOT_SPAM" || info.spamType == "JOB")
        }?.firstOrNull()
    }
}
