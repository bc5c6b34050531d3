package app.contacts

import app.calls.CallType
import com.im.contactapp.data.database.entities.RestrictedNumberEntity
import com.im.contactapp.data.models.RecentCallLogsModel
import com.im.contactapp.data.models.SavedContactData
import kotlinx.coroutines.flow.Flow

/**
 * The device's call log and contacts, and the restricted numbers kept in Room. Implemented by
 * LocalContactDataServiceImpl.
 */
interface ContactDataService {
    /** Call-log entries of one type (CallType.code, 0 for all), newest first, paged by limit and offset. */
    fun observeRecentCalls(limit: Int, offset: Int, filter: CallType): Flow<List<RecentCallLogsModel>>

    /** Call-log entries for exactly this number string, newest first. */
    fun getCallHistory(number: String, limit: Int, offset: Int): List<RecentCallLogsModel>

    /** Deletes the contact with this id; true when a row was removed. */
    suspend fun deleteContact(contactId: Long): Boolean

    /** Updates the saved contact with this number, or creates it; true on success. */
    suspend fun updateContact(contactsData: SavedContactData): Boolean

    /** Adds the entries to the restricted numbers. */
    suspend fun upsertRestrictedNumbers(restrictedNumbers: List<RestrictedNumberEntity>)

    /** Removes the entries, by number, from the restricted numbers. */
    suspend fun deleteRestrictedNumbers(restrictedNumbers: List<RestrictedNumberEntity>)

    /** The numbers (prefixes) stored with restriction type REGEX_BLOCKED. */
    suspend fun getRegexBlockedNumbers(): List<String?>

    /**
     * Stores one restricted number entry. It suspends, so it must be called from a coroutine.
     */
    suspend fun insertRestrictedNumber(entity: RestrictedNumberEntity)

    /** The restricted entry for any form of this number, or null. */
    suspend fun getRestrictedNumber(numberWithRegion: String?): RestrictedNumberEntity?

    /** The saved contacts. */
    fun observeSavedContacts(areNumbersReadyToBeUsed: Boolean): Flow<List<SavedContactData?>>

    /**
     * Saved contacts matched against this name. It suspends, so it must be called from a
     * coroutine.
     */
    suspend fun getContactsByName(name: String): List<SavedContactData>

    /** The saved contact for any form of this number, or null. */
    suspend fun getContactByNumber(number: String): SavedContactData?

    /** "called on …" for the latest call with this number, or "". */
    fun getLastCallInfo(number: String): String
}
