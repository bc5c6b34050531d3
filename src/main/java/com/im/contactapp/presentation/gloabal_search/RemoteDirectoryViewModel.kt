package com.im.contactapp.presentation.gloabal_search

import ai.s0_2
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.im.contactapp.data.models.GenericNumberDetailNetworkModel
import com.im.contactapp.data.models.SuggestName
import app.contacts.FirestoreDataServiceImpl
import app.contacts.PreferenceSource
import app.contacts.SpamInfoProviderImpl
import app.contacts.SuggestionsInfoProviderImpl
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.network.NetworkDataServiceImpl
import app.spam.ui.InsertSearchedNumberCoroutine
import search.RemoteDirectoryInitCoroutine

class RemoteDirectoryViewModel(
    private val repository: NetworkDataServiceImpl,
    private val firebaseDataService: FirestoreDataServiceImpl,
    private val preferenceSource: PreferenceSource,
    private val numberDataSource: SpamInfoProviderImpl,
    private val suggestedNameSource: SuggestionsInfoProviderImpl
) : ViewModel() {

    var requestCount = 0

    val isDetailLoading = mutableStateOf(false)

    private val numberDetailFlow = MutableStateFlow<GenericNumberDetailNetworkModel?>(null)
    val numberDetailState = numberDetailFlow.asStateFlow()

    private val suggestNamesFlow = MutableStateFlow<List<SuggestName>>(arrayListOf())
    val suggestNames = suggestNamesFlow.asStateFlow()


    /**
     * LinkedHashMap is a HashMap subclass, so the initial map keeps insertion order.
     */
    private val spamInfoMapFlow = MutableStateFlow<HashMap<String, Any>>(linkedMapOf())
    val spamInfoMap = spamInfoMapFlow.asStateFlow()

    private val suggestMapFlow = MutableStateFlow<HashMap<String, Any>>(linkedMapOf())
    val suggestMap = suggestMapFlow.asStateFlow()


    /**
     * This is the same state object as isDetailLoading, so writes through either name are seen by
     * both.
     */
    val isDetailLoadingState = isDetailLoading


    val isSpamLoading = mutableStateOf(false)

    val isSpamLoadingState = isSpamLoading

    val showDialog = mutableStateOf(false)



    val searchText = mutableStateOf("")


    val showSuggestions = mutableStateOf(false)

    init {
        // Starts the initial load in the background
        viewModelScope.launch(s0_2.b) { RemoteDirectoryInitCoroutine(this@RemoteDirectoryViewModel) }
    }


    suspend fun updateNumberDetails(
        detail: GenericNumberDetailNetworkModel
    ) {
        // Spam loading is cleared before the new detail is published.
        isSpamLoading.value = false

        val existingDetail = numberDetailFlow.value

        // Positional copy arguments fill the first seven constructor parameters in order. Any
        // later properties keep the previous detail's values.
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

        // isBlank also matches whitespace-only names, and those trigger a lookup by number too.
        if(detail.suggestedName.isBlank()) {
            val suggestedName = suggestedNameSource.findSuggestName(detail.phNumber)
            isSpamLoading.value = false

            // A looked-up name replaces only suggestedName and keeps the fields merged above.
            numberDetailFlow.value = numberDetailFlow.value?.copy(suggestedName = suggestedName.name)
            isDetailLoading.value = true
        }
        // The insert is launched in viewModelScope and not awaited, so this function returns
        // first.
        viewModelScope.launch {
            InsertSearchedNumberCoroutine(this@RemoteDirectoryViewModel, detail.phNumber)
        }
    }



}
