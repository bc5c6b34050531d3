package com.im.contactapp.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.contacts.ContactDataService
import app.contacts.DataStoreServiceImpl
import app.contacts.LocalContactDataServiceImpl
import app.contacts.PreferenceSource
import com.im.contactapp.data.models.SettingsFlagsModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import m8.a_2
import q0.n1_2

/**
 * View model has a shared state flow
 * This flow stored user settings and can be set as a middle man
 * between the data store and the rest of the app
 *
 * It also updates the settings when the user changes it
 */

class DataStoreViewModel(
    dataStore: DataStoreServiceImpl,
    localContactService: LocalContactDataServiceImpl
) : ViewModel() {
    private val dataStore: PreferenceSource = dataStore
    private val localContactService: ContactDataService = localContactService
    val settingsFlags = MutableStateFlow(SettingsFlagsModel())
    private val gate: n1_2 = a_2.Y(1)

    private val blockRobotCalls = MutableStateFlow(false)
    val blockRobotCallsFlow = blockRobotCalls.asStateFlow()

    //Save a field in the datastore
    fun blockAllRobotoCalls(enabled: Boolean) {
        // The save runs in the background, and the in-memory flags below change at once without
        // waiting for it to finish.
        viewModelScope.launch {
            dataStore.saveBoolean("BLOCK_ALL_ROBOT_CALL_DATA_STORE_KEY", enabled)
        }
        settingsFlags.value = settingsFlags.value.copy(
            blockAllRobotCall = enabled
        )
    }

    private val blockPrivateCalls = MutableStateFlow(false)
    val blockPrivateCallsFlow = blockPrivateCalls.asStateFlow()

    private val blockForeignCalls = MutableStateFlow(false)
    val blockForeignCallsFlow = blockForeignCalls.asStateFlow()

    /**
     * This mirrors blockAllRobotCall into blockRobotCallsFlow on every flags change, including the
     * initial default.
     */
    init {
        viewModelScope.launch {
            // collect never returns while the scope is active, so the contact load needs its own
            // launch to run.
            settingsFlags.collect { flags ->
                blockRobotCalls.value = flags.blockAllRobotCall
            }
        }
        viewModelScope.launch {
            updateContactList()
        }
    }

    // Reloads the stored contacts from the local contact service into the settings flags
    private suspend fun updateContactList() {
        // update retries the lambda if the flags changed meanwhile, so concurrent field changes
        // are kept, though the suggestions may be fetched again.
        settingsFlags.update { flags ->
            flags.copy(
                allContacts = localContactService.getStoredSuggestions().toMutableList()
            )
        }

    }

}
