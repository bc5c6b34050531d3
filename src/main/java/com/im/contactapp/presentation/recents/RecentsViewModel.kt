/*
 * Holds the recents screen state in two state flows and starts the work that fills them. Loading,
 * history, selection and search are handed to coroutine classes that receive this view model.
 * Number lookups run here instead: a local contact is sought first, and if none is found, the spam
 * service and the suggestion service supply a suggested name and a spam flag. Several lookups may
 * run at once on the IO dispatcher, so each one writes its map entry through a compareAndSet retry
 * loop rather than a plain assignment. Simple setters replace single flags directly.
 */
package com.im.contactapp.presentation.recents

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calls.CallType
import app.contacts.ContactDataService
import app.contacts.SpamDataSource
import app.contacts.FirestoreDataServiceImpl
import app.contacts.GenericNumberDataSource
import app.contacts.LocalContactDataServiceImpl
import app.contacts.SpamInfoProviderImpl
import app.contacts.SuggestedNameSource
import app.contacts.SuggestionsInfoProviderImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import recents.ui.FetchNumberHistoryCoroutine
import recents.ui.LoadMoreRecentsCoroutine
import recents.ui.RecentsSearchCoroutine
import recents.ui.SetSelectedRecentCoroutine
import app.calls.RecentsData
import app.calls.SearchRecentData
import com.im.contactapp.data.database.entities.RestrictedNumberEntity
import com.im.contactapp.data.models.SuggestName
import app.util.DebugLog

@HiltViewModel
class RecentsViewModel @Inject constructor(
    localContactService: LocalContactDataServiceImpl,
    firestoreDataService: FirestoreDataServiceImpl,
    stopSpamService: SpamInfoProviderImpl,
    suggestionService: SuggestionsInfoProviderImpl
) : ViewModel() {

    /**
     * The constructor's implementations are exposed through their interface types as public
     * properties, so code handed this view model can reach the services.
     */
    val localContactService: ContactDataService = localContactService
    val firestoreDataService: SpamDataSource = firestoreDataService
    val stopSpamService: GenericNumberDataSource = stopSpamService
    val suggestionService: SuggestedNameSource = suggestionService

    /**
     * The mutable flow is internal, so code in this module, including the coroutine classes given
     * this view model, can write it, while outside readers get the read-only uiState.
     */
    internal val _uiState = MutableStateFlow(RecentsData())
    val uiState: StateFlow<RecentsData> = _uiState.asStateFlow()

    internal val _suggestionState = MutableStateFlow(SearchRecentData())
    val suggestionState: StateFlow<SearchRecentData> = _suggestionState.asStateFlow()

    fun loadCallsForType(callTypeUmbrella: CallType) {
        _uiState.value = _uiState.value.copy(isLoading = true)
        viewModelScope.launch { LoadMoreRecentsCoroutine(this@RecentsViewModel, 30, callTypeUmbrella)() }
    }

    fun fetchNumberHistory(limit: Int, phNumber: String) {
        // Resets isNumberHistoryLoaded before the fetch starts, so a history loaded for an earlier
        // number does not leave the flag set.
        _uiState.value = _uiState.value.copy(isLoading = true, isNumberHistoryLoaded = false)
        viewModelScope.launch(Dispatchers.IO) { FetchNumberHistoryCoroutine(this@RecentsViewModel, phNumber, limit)() }
    }

    fun setAllPermissionsGranted() {
        _uiState.value = _uiState.value.copy(isAllPermissionGranted = true)
    }

    /**
     * Unlike the other starters, this one returns the launched Job, so a caller can wait on it or
     * cancel it.
     */
    fun setSelectedRecent(phNumber: String) = viewModelScope.launch {
        SetSelectedRecentCoroutine(this@RecentsViewModel, phNumber)()
    }

    fun filterSearchRecent(searchNumber: String) {
        viewModelScope.launch(Dispatchers.IO) { RecentsSearchCoroutine(this@RecentsViewModel, searchNumber)() }
    }

    fun checkForContactWithThisNumber(phNumber: String) {
        // A number already in numberToContactMapping is skipped. A number with no contact never
        // gets an entry there, so it is looked up again on every call and falls through to the
        // server check, which has its own early returns.
        if (_uiState.value.numberToContactMapping.containsKey(phNumber)) return

        viewModelScope.launch(Dispatchers.IO) {
            val contact = localContactService.getContactByNumber(phNumber)
            if (contact != null) {
                DebugLog.log(
                    RecentsViewModel::class.java, "checkForContactWithThisNumber " + phNumber + " = " + contact.name +
                            " , image=" + contact.image +
                            " , contactId=" + contact.contactId
                )

                // The loop copies the current state with the new entry and publishes it only if
                // uiState is unchanged. MutableStateFlow.compareAndSet compares by equals, so a
                // concurrent update makes it fail, and the loop rebuilds from the newer state
                // instead of overwriting that update.
                while (true) {
                    val value = _uiState.value
                    val mutableMap = _uiState.value.numberToContactMapping.toMutableMap()
                    mutableMap[phNumber] = contact
                    val newValue = value.copy(numberToContactMapping = mutableMap)

                    if (_uiState.compareAndSet(value, newValue)) {
                        break
                    }
                }
            } else {
                DebugLog.log(
                    RecentsViewModel::class.java,
                    "checkForContactWithThisNumber - no matching contact found for $phNumber"
                )
                // This runs inside the launched IO coroutine, which is needed because
                // checkForNameFromServerDirectory suspends.
                checkForNameFromServerDirectory(phNumber)
            }
        }
    }

    /**
     * Same lookup as checkForContactWithThisNumber, but it runs in the caller's coroutine, so the
     * caller resumes only after the contact or server result is stored.
     */
    suspend fun checkForContactWithThisNumberForSearch(phNumber: String) {
        if (_uiState.value.numberToContactMapping.containsKey(phNumber)) {
            return
        }

        val contact = localContactService.getContactByNumber(phNumber)
        if (contact != null) {
            DebugLog.log(
                this.javaClass,
                "checkForContactWithThisNumber " + phNumber + " = " + contact.name +
                        " , image=" + contact.image +
                        " , contactId=" + contact.contactId
            )

            while (true) {
                val value = _uiState.value
                val mutableMap = _uiState.value.numberToContactMapping.toMutableMap()
                mutableMap[phNumber] = contact
                val newValue = value.copy(numberToContactMapping = mutableMap)
                val res = _uiState.compareAndSet(value, newValue)
                if (res) return
            }
        } else {
            DebugLog.log(
                this.javaClass,
                "checkForContactWithThisNumber - no matching contact found for $phNumber"
            )
            checkForNameFromServerDirectory(phNumber)
        }
    }


    suspend fun checkForNameFromServerDirectory(phNumber: String) {
        // A number in either map counts as already resolved; both maps are written together below,
        // so each check alone catches a finished lookup.
        if (_uiState.value.numberToSuggestedNameMapping.containsKey(phNumber)) {
            return
        }

        if (_uiState.value.numberToIsSpamMapping.containsKey(phNumber)) {
            return
        }

        val name = stopSpamService.fetchNumberDetail(phNumber)
        val suggestion = suggestionService.findSuggestName(phNumber) ?: SuggestName(phNumber, "")

        // Priority is the server's suggested name, then the suggestion service's name, then "
        // Spam" for a spam number, else empty. For example, a blank server name, a suggestion
        // "Acme" and isSpam true give "Acme", with the spam flag still set.
        var suggestedName: String?
        if (name.suggestedName.isNotBlank()) {
            suggestedName = name.suggestedName
        } else if (suggestion.name.isNotBlank()) {
            suggestedName = suggestion.name
        } else if (name.isSpam) {
            suggestedName = " Spam"
        } else {
            suggestedName = ""
        }

        while (true) {
            val curentState = _uiState.value
            val mNameMapping = _uiState.value.numberToSuggestedNameMapping.toMutableMap()
            // A blank name is stored as null rather than left out, so the key exists and the early
            // return above skips any repeat lookup.
            mNameMapping[phNumber] = if (suggestedName.isNotBlank()) suggestedName else null

            val mIsSpamMapping = _uiState.value.numberToIsSpamMapping.toMutableMap()
            // The flag draws on both sources, so a suggestion named "X Spam" marks the number as
            // spam even when the server's isSpam is false.
            mIsSpamMapping[phNumber] = name.isSpam || suggestion.name.endsWith(" Spam")

            val newValue =
                curentState.copy(
                    numberToSuggestedNameMapping = mNameMapping,
                    numberToIsSpamMapping = mIsSpamMapping
                )

            if (_uiState.compareAndSet(curentState, newValue)) {
                break
            }
        }
    }

    fun setDefaultSpamApp(defaultSpamApp: Boolean) {
        _uiState.value = _uiState.value.copy(appIsDefaultSpamApp = defaultSpamApp)
    }

    fun setOverlayAllowed(overlayAllowed: Boolean) {
        _uiState.value = _uiState.value.copy(isAppOverlayAllowed = overlayAllowed)
    }

    // recents detail route:
    // Stores the number's restriction (BLOCKED or UNBLOCKED, replacing any earlier one) and shows
    // it at once as the selected recent's status.
    fun blockThis(restrictedNumber: RestrictedNumberEntity) {
        // State is updated before the insert runs, so the selected recent shows the new status
        // while the database write is still pending.
        _uiState.value = _uiState.value.copy(selectedRecentRestrictionStatus = restrictedNumber)
        viewModelScope.launch(Dispatchers.IO) { localContactService.insertRestrictedNumber(restrictedNumber) }
    }

    // Deletes the saved contact of the selected recent (deleteContact deletes the contact row);
    // a null id deletes nothing.
    fun deleteContact(contactId: Long?) {
        contactId ?: return
        viewModelScope.launch(Dispatchers.IO) { localContactService.deleteContact(contactId) }
    }

    // onboarding:
    /** Looks up the contact, else the suggested name, of each loaded recent number not looked up yet. */
    fun syncIfNeeded() {
        // toList takes a copy of the recents list. Each call launches its own IO coroutine, so the
        // lookups run in parallel and merge through the compareAndSet loops.
        _uiState.value.recents.toList().forEach { checkForContactWithThisNumber(it.phNumber) }
    }
}
