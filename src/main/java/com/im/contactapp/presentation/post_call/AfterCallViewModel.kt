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
import app.calls2.AfterCallData

@HiltViewModel
class AfterCallViewModel @Inject constructor (
    localContactService: LocalContactDataServiceImpl,
    firestoreDataService: FirestoreDataServiceImpl,
    callLogRepository: SpamInfoProviderImpl,
    spamRepository: SuggestionsInfoProviderImpl,
): ViewModel() {
    /**
     * Each constructor parameter is kept only through the interface type it is assigned to, so
     * this class reaches the implementations solely through those interfaces.
     */
    private val localContactService: ContactDataService = localContactService
    private val firestoreDataService: SpamDataSource = firestoreDataService
    private val callLogRepository: GenericNumberDataSource = callLogRepository
    private val spamRepository: SuggestedNameSource = spamRepository

    private val _uiState = MutableStateFlow(AfterCallData())
    val uiState: StateFlow<AfterCallData> = _uiState

    init {
        // The call log refresh starts as soon as the view model is created, on IO, before any
        // number from the intent is loaded.
        viewModelScope.launch(Dispatchers.IO) {
            refreshCallLog()
        }
    }

    fun markAsSpam(spam: MyMarkedNumberSpam) {
        // Runs on viewModelScope's default main dispatcher; if the view model is cleared first,
        // the submission is cancelled.
        viewModelScope.launch {
            firestoreDataService.submitMarkedNumberSpam(spam)
        }
    }
}
