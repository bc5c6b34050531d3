package app.postcall

import app.calls.CallType
import com.im.contactapp.presentation.post_call.AfterCallViewModel
import kotlinx.coroutines.delay

// Coroutine body of AfterCallViewModel.fetchLastRecentCall(): collects the latest call log entry.
internal suspend fun fetchLastCallCoroutine(viewModel: AfterCallViewModel) {
    delay(1000)
    val lastCallTypes = CallType.AllCalls(0)
    // count = 1 from start 0 asks for only the newest entry. The collector copes with an empty
    // list.
    val lastEntry = viewModel.localContactService.getRecentCalls(count = 1, start = 0, callType = lastCallTypes)
    lastEntry.collect(RecentCallCollector(viewModel))
}
