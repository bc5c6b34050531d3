/*
 * Backs a remote phone number lookup screen: it holds the search text, the looked-up number's
 * detail, suggested names, spam marks and the search history as Compose state and StateFlows. The
 * init block hands the view model to four top-level helpers on Dispatchers.IO. A search goes from
 * searchNumber through a length check to fetchNumberDetails, which runs
 * fetchNumberDetailCoroutine. updateNumberDetails then merges the returned detail into
 * numberDetailFlow, fills in a blank suggested name and records the number as searched.
 * fetchAndMatchSuggestions walks the history to fill suggestMap and spamInfoMap.
 */
package com.im.contactapp.presentation.gloabal_search

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.spam.SpamDao
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.database.entities.NumberSearchedToRemote
import com.im.contactapp.data.models.GenericNumberDetailNetworkModel
import com.im.contactapp.data.models.MarkNumberSpam
import com.im.contactapp.data.models.SuggestName
import app.contacts.FirestoreDataServiceImpl
import app.contacts.PreferenceSource
import app.contacts.SpamInfoProviderImpl
import app.contacts.SuggestionsInfoProviderImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.spam.ui.checkPremiumStatus
import app.spam.ui.fetchCountryCodes
import app.spam.ui.fetchNumberDetailCoroutine
import app.spam.ui.fetchNumberInfoFromCacheCoroutine
import app.spam.ui.fetchRemoteSearchHistoryCoroutine
import app.spam.ui.insertSearchedNumberCoroutine
import app.spam.ui.shouldShowSyncSpamBannerCoroutine

@HiltViewModel
class RemoteDirectoryViewModel @Inject constructor(
    val repository: SpamDao,
    val firebaseDataService: FirestoreDataServiceImpl,
    val preferenceSource: PreferenceSource,
    val numberDataSource: SpamInfoProviderImpl,
    private val suggestedNameSource: SuggestionsInfoProviderImpl
) : ViewModel() {

    var requestCount = 0

    val isDetailLoading = mutableStateOf(false)

    /**
     * Stays null until the first detail arrives; in this class only updateNumberDetails writes it,
     * and numberDetailState gives read-only access to it.
     */
    private val numberDetailFlow = MutableStateFlow<GenericNumberDetailNetworkModel?>(null)
    val numberDetailState = numberDetailFlow.asStateFlow()

    private val suggestNamesFlow = MutableStateFlow<List<SuggestName>>(arrayListOf())
    val suggestNames = suggestNamesFlow.asStateFlow()


    /**
     * A StateFlow emits only when a new value is assigned that is not equal to the old one, so
     * changing this map in place does not notify collectors.
     */
    val spamInfoMapFlow = MutableStateFlow<HashMap<String, MarkNumberSpam?>>(linkedMapOf())
    val spamInfoMap = spamInfoMapFlow.asStateFlow()

    val suggestMapFlow = MutableStateFlow<HashMap<String, SuggestName?>>(linkedMapOf())
    val suggestMap = suggestMapFlow.asStateFlow()


    val isDetailLoadingState = isDetailLoading


    val isSpamLoading = mutableStateOf(false)

    val isSpamLoadingState = isSpamLoading

    val showDialog = mutableStateOf(false)



    val searchText = mutableStateOf("")


    val showSuggestions = mutableStateOf(false)



    /**
     * Suspends while findSuggestName runs, so a caller has the merged detail in numberDetailFlow
     * once this returns, while the history insert may still be running.
     */
    suspend fun updateNumberDetails(
        detail: GenericNumberDetailNetworkModel
    ) {
        isSpamLoading.value = false

        val existingDetail = numberDetailFlow.value

        // The positional arguments replace the first seven constructor properties, in declaration
        // order, with the new detail's values; any later properties keep the previous detail's
        // values.
        numberDetailFlow.value =
            (if (existingDetail != null) {
                existingDetail.copy(
                    detail.phNumber,
                    detail.isSpam,
                    detail.suggestedName,
                    detail.rating,
                    detail.spamText,
                    detail.reportedCount,
                    detail.comments
                )
            } else {
                detail
            })
        isDetailLoading.value = true

        // Only a blank name triggers the lookup. A detail with suggestedName "" gets the looked-up
        // name, and one with a real name keeps it; the lookup changes only suggestedName on the
        // current value.
        if(detail.suggestedName.isBlank()) {
            val suggestedName = suggestedNameSource.findSuggestName(detail.phNumber)
            isSpamLoading.value = false

            numberDetailFlow.value = numberDetailFlow.value?.copy(suggestedName = suggestedName.name)
            isDetailLoading.value = true
        }
        // Launched on its own, so this function does not wait for the insert; viewModelScope runs
        // it on the main dispatcher.
        viewModelScope.launch {
            insertSearchedNumberCoroutine(this@RemoteDirectoryViewModel, detail.phNumber)
        }
    }



    /** The searched numbers, newest first (fetchRemoteSearchHistoryCoroutine). */
    val searchHistory = MutableStateFlow<MutableList<NumberSearchedToRemote>>(mutableListOf())

    /** The reason the last search was refused, or "". */
    val errorMessage = mutableStateOf("")

    val isPremium = mutableStateOf(false)

    val showSyncSpamWidget = mutableStateOf(false)

    /** Set when the sync-spam banner is dismissed in this session. */
    val syncBannerDismissed = mutableStateOf(false)

    /** Set to close the number detail sheet. */
    val hideNumberDetailSheet = mutableStateOf(false)

    // After every property: the load runs on another thread, and a property declared below the
    // init block would still be null there.
    init {
        // Starts the initial load in the background
        viewModelScope.launch(Dispatchers.IO) {
            // The four steps run in this order in one coroutine, and each starts after the
            // previous one returns.
            checkPremiumStatus(this@RemoteDirectoryViewModel)
            fetchCountryCodes(this@RemoteDirectoryViewModel)
            fetchRemoteSearchHistoryCoroutine(this@RemoteDirectoryViewModel)
            shouldShowSyncSpamBannerCoroutine(this@RemoteDirectoryViewModel)
        }
    }

    /** Too short a number (under 5 characters) is refused with the error message; else it is searched. */
    fun searchNumber(context: Context, phNumber: String) {
        // Counts every character, including '+' or spaces. "1234" is refused and "12345" is
        // searched.
        if (phNumber.length < 5) {
            errorMessage.value = context.getString(R.string.error_min_size_to_search)
            return
        }
        // Clears any earlier refusal before the new search starts.
        errorMessage.value = ""
        fetchNumberDetails(phNumber)
    }

    fun fetchNumberDetails(phNumber: String) {
        viewModelScope.launch {
            // Passes both the view model and the launched coroutine's scope, which the helper can
            // use for its own work.
            fetchNumberDetailCoroutine(this@RemoteDirectoryViewModel, phNumber, this)
        }
    }

    // onboarding:
    /** Fetches the suggested name and spam mark of every searched number into suggestMap and spamInfoMap. */
    fun fetchAndMatchSuggestions() {
        viewModelScope.launch(Dispatchers.IO) {
            // toList takes a copy, so the loop is not affected if searchHistory gets a new list
            // meanwhile; numbers are fetched one after another.
            searchHistory.value.toList().forEach {
                fetchNumberInfoFromCacheCoroutine(this@RemoteDirectoryViewModel, it.phNumber)
            }
        }
    }
}
