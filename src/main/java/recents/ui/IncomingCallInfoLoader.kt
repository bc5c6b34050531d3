/*
 * Looks up caller details for one number and publishes them to the view model's UI state in two
 * passes. load first sets the loading flag, fetches the number detail and publishes a result based
 * on it alone. Then it asks the suggestion service for a name and publishes again, so observers
 * may see the first result refined. In both passes a blank name falls back to " Spam" for flagged
 * numbers and is passed through removeCommonWords.
 */
package recents.ui

import app.calls.removeCommonWords
import com.im.contactapp.presentation.recents.RecentsViewModel
import kotlinx.coroutines.flow.update

class IncomingCallInfoLoader(
    private val viewModel: RecentsViewModel,
    private val phoneNumber: String
) {

    suspend fun load() {
        viewModel._uiState.value = viewModel._uiState.value.copy(
            isLoading = true,
        )

        var numberDetail = viewModel.stopSpamService.fetchNumberDetail(phoneNumber)

        // Example: a blank suggested name with isSpam true gives " Spam", which the keyword check
        // below then matches; with isSpam false it gives "".
        var name = numberDetail.suggestedName.ifBlank {
            if (numberDetail.isSpam) " Spam"  else ""
        }
        var cleanedName = removeCommonWords(name)

        // Spam keywords are matched against the name before it is cleaned
        val isSpam = numberDetail.isSpam ||
                name.contains("spam", ignoreCase = true) ||
                name.contains("fraud", ignoreCase = true) ||
                name.contains("recorded call", ignoreCase = true)
        // The score is binary, 120 for spam and 0 otherwise.
        val score = if (isSpam) 120 else 0

        viewModel._uiState.update {
            it.copy(
                isLoading = false,
                incomingCallInfo = numberDetail.copy(
                    suggestedName = cleanedName,
                    isSpam = isSpam,
                    spamScore = score,
                ),
            )
        }

        val suggestedName = viewModel.suggestionService.findSuggestName(phoneNumber)
        // A nonblank name from numberDetail still wins here, so the suggestion only counts when
        // that name is blank; a null suggestion is treated as blank through orEmpty.
        name = numberDetail.suggestedName.ifBlank {
            suggestedName?.name.orEmpty().ifBlank {
                if (numberDetail.isSpam) " Spam"  else ""
            }
        }
        cleanedName = removeCommonWords(name)

        val isSpamWithSuggestion = numberDetail.isSpam ||
                name.contains("spam", ignoreCase = true) ||
                name.contains("fraud", ignoreCase = true) ||
                name.contains("recorded call", ignoreCase = true)
        val scoreWithSuggestion = if (isSpamWithSuggestion) 120 else 0

        // Both passes copy the same numberDetail, so this second update can differ from the first
        // only in name, spam flag and score.
        viewModel._uiState.update {
            it.copy(
                isLoading = false,
                incomingCallInfo = numberDetail.copy(
                    suggestedName = cleanedName,
                    isSpam = isSpamWithSuggestion,
                    spamScore = scoreWithSuggestion,
                ),

                )
        }

    }

}
