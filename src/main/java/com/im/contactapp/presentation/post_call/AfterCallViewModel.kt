/*
 * Holds the post-call screen's state as a flow of AfterCallData and passes work on to top-level
 * helpers in app.postcall. Each helper receives this view model so it can reach the four data
 * sources and write uiState. Init loads the newest call-log entry on IO, so the state fills even
 * when the activity gets no number. The spam, restricted-number and suggested-name saves run in
 * viewModelScope and are cancelled when the view model is cleared.
 */
package com.im.contactapp.presentation.post_call

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.im.contactapp.data.models.MyMarkedNumberSpam
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.contacts.ContactDataService
import app.contacts.FirestoreDataServiceImpl
import app.contacts.GenericNumberDataSource
import app.contacts.LocalContactDataServiceImpl
import app.contacts.SpamDataSource
import app.contacts.SpamInfoProviderImpl
import app.contacts.SuggestedNameSource
import app.contacts.SuggestionsInfoProviderImpl
import app.calls.AfterCallData
import app.postcall.fetchLastCallCoroutine
import app.postcall.fetchSavedContactCoroutine
import app.postcall.isContactExistCoroutine
import app.postcall.suggestName
import com.im.contactapp.data.database.entities.RestrictedNumberEntity
import com.im.contactapp.data.models.MyMarkedSuggestName

@HiltViewModel
class AfterCallViewModel @Inject constructor (
    localContactService: LocalContactDataServiceImpl,
    firestoreDataService: FirestoreDataServiceImpl,
    numberDataSource: SpamInfoProviderImpl,
    suggestedNameSource: SuggestionsInfoProviderImpl,
): ViewModel() {
    /**
     * The constructor takes concrete implementations, but these fields expose them only through
     * their interfaces, which is all the helpers see.
     */
    val localContactService: ContactDataService = localContactService
    val firestoreDataService: SpamDataSource = firestoreDataService
    val numberDataSource: GenericNumberDataSource = numberDataSource
    val suggestedNameSource: SuggestedNameSource = suggestedNameSource

    private val _uiState = MutableStateFlow(AfterCallData())
    /**
     * Exposed as the mutable flow itself so the outside helpers can assign new state. It holds a
     * default AfterCallData until the first load finishes.
     */
    val uiState: MutableStateFlow<AfterCallData> = _uiState

    init {
        // This load can run at the same time as the activity's loadCallDetails call, and both run
        // on IO with no ordering between them.
        viewModelScope.launch(Dispatchers.IO) {
            refreshCallLog()
        }
    }

    fun markAsSpam(spam: MyMarkedNumberSpam) {
        // With no dispatcher given, viewModelScope starts the submission on the main dispatcher.
        viewModelScope.launch {
            firestoreDataService.submitMarkedNumberSpam(spam)
        }
    }

    // post-call:
    /** The newest call-log entry becomes the screen's call; its number is then looked up. */
    suspend fun refreshCallLog() = fetchLastCallCoroutine(this)

    /** The number the system handed over: a saved contact is flagged, any other number is looked up. */
    suspend fun loadCallDetails(phNumber: String) = fetchSavedContactCoroutine(this, phNumber)

    /**
     * Returns nothing to the caller; the check runs on IO inside viewModelScope.
     */
    fun isContactExist(phNumber: String) {
        viewModelScope.launch(Dispatchers.IO) {
            isContactExistCoroutine(this@AfterCallViewModel, phNumber)
        }
    }

    fun saveRestrictedNumber(data: RestrictedNumberEntity) {
        viewModelScope.launch {
            app.postcall.saveRestrictedNumber(this@AfterCallViewModel, data)
        }
    }

    fun saveSuggestedName(data: MyMarkedSuggestName) {
        viewModelScope.launch {
            suggestName(this@AfterCallViewModel, data)
        }
    }
}
