/*
 * Holds the Compose state and plain fields behind the contact list, the per-number detail view and
 * the block and spam actions. Loading and syncing run in viewModelScope through separate coroutine
 * blocks that receive this ViewModel. fetchNumberRecentHistory fills the suggested-name, contact
 * and call-history states for one number and keeps collecting call logs until the scope ends. The
 * contacts list is shared: findContact searches it and deleteContact removes entries from it.
 * Writes go to the local data source or the search repository in viewModelScope.
 */
package com.im.contactapp.viewmodels

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.im.contactapp.data.database.entities.RestrictedNumberEntity
import com.im.contactapp.data.models.ContactModel
import com.im.contactapp.data.models.CreateContactModel
import com.im.contactapp.data.models.FirestoreVaoContactModel
import com.im.contactapp.data.models.MyMarkedNumberSpam
import com.im.contactapp.data.models.RecentCallLogsModel
import common.LogTag
import constants.IGNORED_NAME_WORDS
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import logging.logDebug
import repository.ContactSearchRepository
import repository.ContactSearchRepositoryImpl
import repository.LocalContactDataSource
import repository.LocalContactDataSourceImpl
import tasks.LoadContactsCoroutine
import tasks.SyncContactsCoroutine

/**
 * The constructor takes the concrete implementations, but the class keeps them only as their
 * interfaces, so the methods below use only the interface members.
 */
class LocalContactViewModel(
    localDataSource: LocalContactDataSourceImpl,
    searchRepository: ContactSearchRepositoryImpl,
) : ViewModel() {
    private val localDataSource: LocalContactDataSource = localDataSource
    private val searchRepository: ContactSearchRepository = searchRepository
    val isLoading: MutableState<Boolean> = mutableStateOf(false)
    /**
     * Stays null until something assigns it. findContact then finds nothing, and deleteContact
     * removes nothing from memory.
     */
    var contacts: List<ContactModel>? = null
    var callLogs: List<RecentCallLogsModel>? = null
    private val numberState = mutableStateOf<List<RecentCallLogsModel>?>(null)
    private val recentCallLogsState = mutableStateOf<List<RecentCallLogsModel>?>(null)
    private val suggestedContactsState = mutableStateOf<List<ContactModel>?>(null)
    val isBlocked = mutableStateOf(false)
    val isSpamMarked = mutableStateOf(false)
    val contactState = mutableStateOf<ContactModel?>(null)
    val recentCallHistory = mutableStateOf<List<RecentCallLogsModel>?>(null)
    private val firestoreContactsState =
        mutableStateOf<List<FirestoreVaoContactModel>?>(null)
    private val suggestedNamesState = mutableStateOf<List<String>?>(null)
    private val isSuccess = mutableStateOf(false)
    var newContact: CreateContactModel? = null
    private val pendingContacts = mutableStateOf(mutableListOf<CreateContactModel>())
    var selectedCallLog: RecentCallLogsModel? = null
    var selectedContact: ContactModel? = null

    /**
     * Runs in viewModelScope, so an in-flight load is cancelled when this ViewModel is cleared.
     */
    fun loadContacts(context: Context) {
        // the loading work is a separately compiled coroutine block
        viewModelScope.launch(
            block = LoadContactsCoroutine(this, false, context, null) as suspend CoroutineScope.() -> Unit
        )
    }

    fun syncContacts(context: Context, isManually: Boolean = false) {
        // the sync work is a separately compiled coroutine block
        viewModelScope.launch(
            block = SyncContactsCoroutine(this, isManually, false, context, null) as suspend CoroutineScope.() -> Unit
        )
    }

    fun deleteContact(id: Long?, phone: String?) {
        // Both arguments are required, so a contact without a stored phone is never deleted here.
        if (id == null || phone == null) return

        // Also rejects a blank phone such as " ", which passes the null check above.
        if (phone.isNullOrBlank()) return
        // The entry is removed from the in-memory list before the data source delete, and only
        // when the list really is an ArrayList at runtime.
        viewModelScope.launch {
            (contacts as? ArrayList<ContactModel>)?.removeIf { it.id == id }
            localDataSource.deleteContact(id, phone)
        }
    }

    fun fetchNumberRecentHistory(phNumber: String) {
        viewModelScope.launch {
            // Strips spaces and hyphens for the searches, so "555 12-34" becomes "5551234".
            val query = phNumber.replace(" ","").replace("-","")
            // Fetch suggested names
            val suggestNames = searchRepository.getSuggestNames(query)?.map { it.name }?.distinct()
            logDebug(LocalContactViewModel::class.java, "fetchNumberRecentHistory suggestNames=$suggestNames")
            val suggestedContacts =
                searchRepository.getFirestoreContacts(query)?.map { it.name }?.distinct()
            val allSuggestedNames = mutableListOf<String>()

            Log.d(
                LogTag::class.simpleName.toString(),
                "allSuggestedNames suggestNames=$suggestNames ,suggestedContacts=$suggestedContacts"
            )
            // Each name is split on space, underscore, hyphen and ampersand, and any word whose
            // uppercase form is in IGNORED_NAME_WORDS is dropped. The kept words are joined with a
            // trailing space each, so "Jo_Doe" gives "Jo Doe " if neither word is ignored. A name
            // whose words are all ignored becomes blank and is filtered out.
            suggestNames?.let {
                allSuggestedNames.addAll(it.map {
                    var stringName = ""
                    // split on separators and drop ignored words
                    val split =  it.split(" ", "_", "-", "&")
                    split.forEach {
                        if (it.uppercase() !in IGNORED_NAME_WORDS) {
                            stringName += "$it "
                        }
                    }
                    stringName
                }.filter { it.isNotBlank() })
            }
            // Names from the second search are cleaned the same way and appended. They are not
            // deduplicated against the names already added.
            suggestedContacts?.let {
                allSuggestedNames.addAll(it.map {
                    var stringName = ""
                    // split on separators and drop ignored words
                    val split =  it.split(" ", "_", "-", "&")
                    split.forEach {
                        if (it.uppercase() !in IGNORED_NAME_WORDS) {
                            stringName += "$it "
                        }
                    }
                    stringName
                }.filter { it.isNotBlank() })
            }
            suggestedNamesState.value = allSuggestedNames

            // Look up matching contacts from the local data source
            firestoreContactsState.value = localDataSource.getContacts(query)
            Log.d(
                "LocalContactViewModel",
                "suggestedNames = ${suggestedNamesState.value}"
            )
            // Only outer whitespace is trimmed here, unlike the query, so the call-log lookup gets
            // inner spaces and hyphens.
            val phNumberTrim = phNumber.trim()
            // collect suspends for as long as the flow emits. Each emission replaces
            // recentCallHistory, and later code in this coroutine would wait for the flow to
            // finish.
            localDataSource
                .getRecentCallLogs(phNumberTrim)
                .collect { callLogs ->
                    if (callLogs.isNotEmpty()) {
                        // Logs that share a callDayTime are collapsed, and the first one is kept.
                        recentCallHistory.value = callLogs.distinctBy { it.callDayTime }
                    } else {
                        // With no logs for the number, recentCallLogsState is used instead:
                        // entries whose number contains the argument with spaces removed (hyphens
                        // kept). If that state is null, the history becomes null.
                        val filteredLogs =
                            recentCallLogsState.value
                                ?.filter {
                                    it.phNumber.contains(
                                        phNumber.replace(" ", "")
                                    )
                                }?.distinctBy {
                                    it.callDayTime
                                }
                        recentCallHistory.value = filteredLogs
                    }
                }
        }
    }

    /**
     * A contact already in contactState wins regardless of the arguments. Otherwise the first
     * contact with the same name, or with a number that equals the given number after removing
     * hyphens and trimming, is used. A stored "555-1234" matches the argument "5551234".
     * selectedContact is set even when the result is null.
     */
    fun findContact(name: String?, number: String?): ContactModel? {
        val contact = contactState.value
        if (contact != null) {
            selectedContact = contact
            return contact
        }

        val match = contacts?.filter {
            // match name or number
            (name != null && name == it.name) || it.numbers.any { it.number?.replace("-","")?.trim() == number }
        }?.firstOrNull()
        selectedContact = match
        return match
    }

    // Save the restricted number through the local data source
    fun saveRestrictedNumber(blockedEntity: RestrictedNumberEntity) {
        viewModelScope.launch {
            localDataSource.saveRestrictedNumber(blockedEntity)
        }
    }

    // mark number as spam
    fun markAsSpam(spam: MyMarkedNumberSpam?) {
        // The spam value is passed on as is, including null.
        viewModelScope.launch {
            searchRepository.markAsSpam(spam)
        }
    }
}
