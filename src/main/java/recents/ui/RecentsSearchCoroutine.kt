package recents.ui

import app.calls.CallType
import app.calls.SearchRecentData
import com.im.contactapp.data.models.RecentCallLogsModel
import com.im.contactapp.presentation.recents.RecentsViewModel
import kotlinx.coroutines.flow.first

/**
 * Searches the newest [SEARCH_LIMIT] calls of the call log: a call matches when its number holds
 * the digits typed, or when it is with a saved contact whose name holds the query. One row per
 * number, newest first; a blank query gives no rows.
 */
class RecentsSearchCoroutine(
    private val viewModel: RecentsViewModel,
    private val query: String
) {
    suspend operator fun invoke() {
        val text = query.trim()
        val found = mutableListOf<RecentCallLogsModel>()
        // A blank query still publishes an empty list, which clears the previous results.
        if (text.isNotEmpty()) {
            val calls = viewModel.localContactService
                .observeRecentCalls(SEARCH_LIMIT, 0, CallType.AllCalls())
                .first()
            val digits = text.filter { it.isDigit() }
            // Only digits and "+ -()" count. For example, "+1 (555)" searches the digits "1555",
            // while "Bob 5" is not a number query.
            val isNumberQuery = digits.isNotEmpty() && text.all { it.isDigit() || it in "+ -()" }
            // Contacts are only looked up by name when the query holds a letter.
            val namedNumbers = if (text.any { it.isLetter() }) {
                viewModel.localContactService.getContactsByName(text).map { lastDigits(it.number) }
                    .filter { it.isNotEmpty() }.toSet()
            } else {
                emptySet()
            }
            calls.filterTo(found) { call ->
                (isNumberQuery && call.phNumber.filter { it.isDigit() }.contains(digits)) ||
                        call.contactName?.contains(text, ignoreCase = true) == true ||
                        lastDigits(call.phNumber) in namedNumbers
            }
        }
        // The untrimmed query is stored with its results. distinctBy keeps the first row of each
        // number in the order observeRecentCalls returned them.
        viewModel._suggestionState.value =
            SearchRecentData(query, found.distinctBy { it.phNumber }.toMutableList())
    }

    /**
     * Comparing the last 10 digits makes "+91 98765 43210" and "09876543210" both match
     * "9876543210".
     */
    private fun lastDigits(number: String): String = number.filter { it.isDigit() }.takeLast(10)

    companion object {
        const val SEARCH_LIMIT = 500
    }
}
