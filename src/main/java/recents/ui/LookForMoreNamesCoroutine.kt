package recents.ui

import android.util.Log
import androidx.compose.runtime.toMutableStateList
import com.im.contactapp.data.models.FirestoreVaoContactModel
import com.im.contactapp.data.models.SuggestName
import com.im.contactapp.presentation.recents.RecentsViewModel
import kotlinx.coroutines.flow.update
import constants.IGNORED_NAME_WORDS

// Loads the suggested names and the restriction status of a number into the recents UI state.
class LookForMoreNamesCoroutine(private val phoneNumber: String, private val viewModel: RecentsViewModel) {
    suspend operator fun invoke() {
        // Spaces and dashes are stripped, so "555 123-4567" becomes "5551234567". The restriction
        // lookup below still uses the raw phoneNumber.
        val normalizedNumber = phoneNumber.replace(" ", "").replace("-", "")
        // This is null when no suggestions are returned. Otherwise it holds names in first-seen
        // order with repeats removed.
        val allSuggestedNames = viewModel.firestoreDataService.getSuggestNames(phoneNumber = normalizedNumber)?.let { names ->
            // Create a temporary list to hold processed names
            val uniqueNames = mutableSetOf<String>() // Use a Set to track uniqueness efficiently
            val resultList = mutableListOf<SuggestName>() // Final result list

            for (name in names) {
                // Add only if the name is not already in the set
                if (uniqueNames.add(name.name)) {
                    resultList.add(name)
                }
            }

            // The marked name is appended after this step. It can repeat an existing name, and it
            // is dropped when this list is null.
            ArrayList(resultList.map { it.name })
        }

        // A name marked in MyMarkedSuggestName is added to the suggested names
        viewModel.firestoreDataService.getMyMarkedSuggestName(phoneNumber = normalizedNumber)?.name?.let { myMarkedName ->
            allSuggestedNames?.add(myMarkedName)
        }

        // Contact names are deduplicated in the same way but kept in their own list.
        val allSuggestedContacts = viewModel.firestoreDataService.getFirestoreContacts(phoneNumber = normalizedNumber)?.let { contacts ->
            // Create a temporary list to hold processed names
            val uniqueNames = mutableSetOf<String>() // Use a Set to track uniqueness efficiently
            val resultList = mutableListOf<FirestoreVaoContactModel>() // Final result list

            for (name in contacts) {
                // Add only if the name is not already in the set
                if (uniqueNames.add(name.name)) {
                    resultList.add(name)
                }
            }

            ArrayList(resultList.map { it.name })
        }

        // The match uses the normalized number. Names are filled only while the entry's list is
        // still empty.
        val currentRecentModelForPhoneNumber = viewModel._uiState.value.recents.find { it.phNumber == normalizedNumber }
        if (currentRecentModelForPhoneNumber != null && currentRecentModelForPhoneNumber.suggestedNames.isEmpty()
        ) {
            Log.d(LookForMoreNamesCoroutine::class.simpleName.toString(), "allSuggestedNames suggestNames=$allSuggestedNames ,suggestedContacts=$allSuggestedContacts")

            fun list(): List<String>{
                val finalNames = mutableListOf<String>()
                allSuggestedNames?.forEach { item ->
                    var name: String = ""
                    // Words are split on space, underscore, dash and ampersand, and checked in
                    // upper case. Every kept word gets a trailing space, so "Ann_Lee" yields "Ann
                    // Lee ".
                    item.split(" ", "_", "-", "&").forEach { word ->
                        if (word.uppercase() !in IGNORED_NAME_WORDS){
                            name += "$word "
                        }
                    }
                    // A name whose words were all excluded is blank and is skipped.
                    if (name.isNotBlank()){ finalNames.add(name) }
                }

                allSuggestedContacts?.forEach { item ->
                    var name: String = ""
                    item.split(" ", "_", "-", "&").forEach { word ->
                        if (word.uppercase() !in IGNORED_NAME_WORDS){
                            name += "$word "
                        }
                    }
                    if (name.isNotBlank()){ finalNames.add(name) }
                }

                return finalNames
            }

            // The recents entry is changed in place. The update below publishes a copy of the
            // list, so the state is new.
            currentRecentModelForPhoneNumber.suggestedNames = list()

        }

        // The restriction status is fetched whether or not names were filled.
        val restrictedStatus =
            viewModel.localContactService.getRestrictedNumber(numberWithRegion = phoneNumber)
        Log.d(RecentsViewModel::class.java.simpleName, "callStatus =${restrictedStatus.toString()}")

        viewModel._uiState.update {
            it.copy(recents = viewModel._uiState.value.recents.toMutableStateList(), selectedRecentRestrictionStatus = restrictedStatus)
        }

    }
}
