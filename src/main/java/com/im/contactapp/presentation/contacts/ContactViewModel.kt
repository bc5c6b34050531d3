/*
 * Keeps the contact list state for the UI and drops deleted contacts from it. deleteContact asks
 * the contact service to delete on the IO dispatcher. On success it rebuilds the flat list and the
 * first-character grouping without that contact, then publishes a new state copy.
 */
package com.im.contactapp.presentation.contacts

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.ViewModel
import app.calls.ContactDataStates
import app.contacts.ContactDataService
import app.contacts.LocalContactDataServiceImpl
import com.im.contactapp.data.models.SavedContactData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

@HiltViewModel
class ContactViewModel @Inject constructor(localContactService: LocalContactDataServiceImpl) :
    ViewModel() {

    val localContactService: ContactDataService = localContactService

    val contactsState = MutableStateFlow(ContactDataStates())

    /**
     * It returns false, leaving state unchanged, when id is null or deleteContact(id) is false.
     */
    suspend fun deleteContact(id: Long?, char: String?): Boolean {
        var isSuccess = false
        if (id == null) return false
        withContext(Dispatchers.IO) {
            val response: Boolean = localContactService.deleteContact(id)
            if (response) {
                val newContacts: MutableList<SavedContactData> =
                    contactsState.value.allContacts.toMutableList()
                newContacts.removeIf { it.contactId == id }
                // The group key is the first character of char, so "Smith" gives "S". A null or
                // empty char gives an empty key.
                val charKey = char?.firstOrNull()?.toString() ?: ""
                // Copies of the map and group are edited, so the state already published is not
                // changed. The group is put back only if it existed under that key.
                val newCharMap = contactsState.value.contactWithCharMap?.toMutableMap()
                val nMap = newCharMap?.get(charKey)?.toMutableList()
                nMap?.removeIf {
                    it.contactId == id
                }
                if (nMap != null) {
                    newCharMap?.put(charKey, nMap)
                }
                contactsState.value = contactsState.value.copy(
                    allContacts = newContacts,
                    contactWithCharMap = newCharMap,
                    isLoading = contactsState.value.isLoading,
                    currentContact = contactsState.value.currentContact,
                )
                isSuccess = true
            } else isSuccess = false
        }
        return isSuccess
    }

    /**
     * This is the same flow object as contactsState, not a read-only view, so writes through
     * either are seen by both.
     */
    val contacts = contactsState


}
