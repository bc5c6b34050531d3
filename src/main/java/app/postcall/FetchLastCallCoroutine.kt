package app.postcall

import app.calls.CallType
import com.im.contactapp.presentation.post_call.AfterCallViewModel
import kotlinx.coroutines.delay

// Coroutine body of AfterCallViewModel.fetchLastRecentCall(): collects the latest call log entry.
internal suspend fun fetchLastCallCoroutine(viewModel: AfterCallViewModel) {
    delay(1000)
    val lastCallTypes = CallType.AllCalls()
    // limit = 1 from offset 0 asks for only the newest entry. The collector copes with an empty
    // list.
    val lastEntry = viewModel.localContactService.observeRecentCalls(limit = 1, offset = 0, filter = lastCallTypes)
    lastEntry.collect(RecentCallCollector(viewModel))
}
