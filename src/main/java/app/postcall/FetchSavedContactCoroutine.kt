/*
 * Checks the local contacts for the number of the newest call, as started by RecentCallCollector.
 * A match sets isSavedContact in the view model's uiState and is logged. No match starts
 * lookUpNumberInfo instead.
 */
package app.postcall

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.im.contactapp.presentation.post_call.AfterCallViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util.DebugLog

// Coroutine body of AfterCallViewModel.fetchSavedContactInfo(): marks a saved contact or starts a number lookup.
internal suspend fun fetchSavedContactCoroutine(viewModel: AfterCallViewModel, phNumber: String) {
    val savedContact = viewModel.localContactService.getContactByNumber(phNumber)
    if (savedContact != null) {
        viewModel.uiState.value = viewModel.uiState.value.copy(isSavedContact = true)
        DebugLog.log(
            AfterCallViewModel::class.java,
            "checkForContactWithThisNumber ${savedContact?.name} , image=${savedContact?.image} , contactId=${savedContact?.contactId}",
        )
    } else {
        Log.d(AfterCallViewModel::class.java.simpleName, "checkForContactWithThisNumber - no matching contact found")
        // The lookup runs as its own coroutine in viewModelScope, so this function returns before
        // the lookup finishes.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            lookUpNumberInfo(viewModel, phNumber)
        }
    }
}
