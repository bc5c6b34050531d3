/*
 * Declares the queries for spam markings, suggested names, Firestore contacts, country codes,
 * searched numbers, missed opportunities and fetched-file records. Lookups by number take a list
 * of strings and return rows for any of them, so one call covers a whole set of numbers. Only some
 * members are suspend functions.
 */
package app.data.spam

import com.im.contactapp.data.database.entities.CountryCodes
import com.im.contactapp.data.database.entities.FetchedSpamAndSuggestionsFiles
import com.im.contactapp.data.database.entities.NumberSearchedToRemote
import com.im.contactapp.data.database.entities.OpportunityMissed
import com.im.contactapp.data.models.FirestoreVaoContactModel
import com.im.contactapp.data.models.MarkNumberSpam
import com.im.contactapp.data.models.MyMarkedNumberSpam
import com.im.contactapp.data.models.MyMarkedSuggestName
import com.im.contactapp.data.models.SuggestName

interface SpamDao {
    suspend fun insertMarkedSpam(numbers: List<MarkNumberSpam>)

    /**
     * Counts the fetched-file records for one source; saveFetchedFiles is what records them.
     */
    fun countFetchedFiles(source: String): Int

    /**
     * Returns the MarkedNumberSpam rows recorded for the given numbers.
     */
    fun getSpamNumbers(numbers: List<String>): List<MarkNumberSpam>

    fun getAllMyMarkedSuggestNames(): List<MyMarkedSuggestName>

    fun getSuggestNames(numbers: List<String>): List<SuggestName>

    /**
     * The MyMarked members have their own save, getAll and clear calls, kept apart from the
     * MarkNumberSpam and SuggestName rows that are loaded by list inserts.
     */
    fun clearMyMarkedNumberSpam()

    fun saveMarkedNumberSpam(number: MyMarkedNumberSpam)

    fun saveMarkedSuggestName(suggestName: MyMarkedSuggestName)

    /**
     * Null when no row matches any of the given numbers.
     */
    fun findMarkedSuggestNames(numbers: List<String>): MyMarkedSuggestName?

    fun getAllMyMarkedNumberSpam(): List<MyMarkedNumberSpam>

    suspend fun insertSuggestNames(suggestions: List<SuggestName>)

    /**
     * Deleting by source drops one source's suggestions while rows from other sources stay;
     * deleteMarkedSpamBySource does the same for marked spam.
     */
    suspend fun deleteSuggestNamesBySource(source: String)

    suspend fun deleteMarkedSpamBySource(source: String)

    fun saveFetchedFiles(files: FetchedSpamAndSuggestionsFiles)

    fun clearMyMarkedSuggestNames()

    fun getVaoContacts(numbers: List<String>): List<FirestoreVaoContactModel>

    suspend fun insertCountryCodes(codes: List<CountryCodes>)

    suspend fun getNumbersToRemote(): List<NumberSearchedToRemote>

    /**
     * Looks up the CountryCodes row whose code is the argument; null means no row has that code.
     */
    suspend fun findCountryCode(code: String): CountryCodes?

    suspend fun insertNumberSearched(searched: NumberSearchedToRemote)

    suspend fun insertMissedOpportunity(opportunity: OpportunityMissed)

    suspend fun getMissedOpportunities(numbers: List<String>, mode: String): List<OpportunityMissed>
}
