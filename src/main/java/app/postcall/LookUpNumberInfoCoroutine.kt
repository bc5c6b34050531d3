/*
 * Starts two concurrent lookups for one number, and each writes its result into the view model's
 * UI state. Neither waits for the other, so their updates land in whichever order they finish.
 */
package app.postcall

import com.im.contactapp.presentation.post_call.AfterCallViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.lookUpNumberInfo(viewModel: AfterCallViewModel, number: String) {
    launch {
        val model =  viewModel.numberDataSource.fetchNumberDetail(number)
        // ifBlank keeps a name already in the state and fills in the suggestion only when the name
        // is blank.
        viewModel.uiState.value = viewModel.uiState.value.copy(phNumber = model.phNumber, name = viewModel.uiState.value.name.ifBlank { model.suggestedName }, spamCount = model.reportedCount.toInt())
    }

    launch {
        // A null result ends this coroutine without touching the state.
        val model =  viewModel.suggestedNameSource.findSuggestName(number) ?: return@launch
        viewModel.uiState.value = viewModel.uiState.value.copy(phNumber = model.phNumber, name = viewModel.uiState.value.name.ifBlank { model.name })
    }
}
