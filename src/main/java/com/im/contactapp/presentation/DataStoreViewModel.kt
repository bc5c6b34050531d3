package com.im.contactapp.presentation

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.contacts.ContactDataService
import app.contacts.LocalContactDataServiceImpl
import app.contacts.PreferenceSource
import app.datastore.actions.FetchOnboardingScreensState
import com.im.contactapp.data.DataStoreServiceServiceImpl
import com.im.contactapp.data.models.SettingsFlagsModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * View model has a shared state flow
 * This flow stored user settings and can be set as a middle man
 * between the data store and the rest of the app
 *
 * It also updates the settings when the user changes it
 */

@HiltViewModel
class DataStoreViewModel @Inject constructor(
    dataStore: DataStoreServiceServiceImpl,
    localContactService: LocalContactDataServiceImpl
) : ViewModel() {
    val dataStore: PreferenceSource = dataStore
    val localContactService: ContactDataService = localContactService
    val settingsFlags = MutableStateFlow(SettingsFlagsModel())
    // The app theme id: the stored one, read at start (1 until it is read or when none is stored)
    val appTheme: MutableIntState = mutableIntStateOf(1)

    val showSuccessDialog = MutableStateFlow(false)

    // Whether the onboarding's default-spam and overlay pages are shown; FetchOnboardingScreensState
    // reads them from the skip times
    val showDefaultSpamScreen = MutableStateFlow(true)
    val showOverlayPermissionScreen = MutableStateFlow(true)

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
            shouldBlockAllRobotCall = enabled
        )
    }

    private val blockPrivateCalls = MutableStateFlow(false)
    val blockPrivateCallsFlow = blockPrivateCalls.asStateFlow()

    private val blockForeignCalls = MutableStateFlow(false)
    val blockForeignCallsFlow = blockForeignCalls.asStateFlow()

    /**
     * This mirrors shouldBlockAllRobotCall into blockRobotCallsFlow on every flags change, including the
     * initial default.
     */
    init {
        viewModelScope.launch {
            // collect never returns while the scope is active, so the blocked-regex load needs its own
            // launch to run.
            settingsFlags.collect { flags ->
                blockRobotCalls.value = flags.shouldBlockAllRobotCall
            }
        }
        viewModelScope.launch {
            reloadBlockedRegex()
        }
        viewModelScope.launch {
            FetchOnboardingScreensState(this@DataStoreViewModel)()
        }
        viewModelScope.launch { appTheme.intValue = dataStore.fetchAppTheme() }
    }

    // Reloads the blocked regexes (the REGEX_BLOCKED restricted numbers) into the settings flags
    suspend fun reloadBlockedRegex() {
        // update retries the lambda if the flags changed meanwhile, so concurrent field changes
        // are kept, though the suggestions may be fetched again.
        settingsFlags.update { flags ->
            flags.copy(
                blockedRegex = localContactService.getRegexBlockedNumbers().filterNotNull().toMutableList()
            )
        }

    }

    // post-call: whether premium (no banner ads) is bought, as the billing stand-in reports it
    val bannerAdStatus get() = premium.PremiumState.premium

}
