package app.data.spam

import com.im.contactapp.data.database.entities.CountryCodes
import com.im.contactapp.data.database.entities.FetchedSpamAndSuggestionsFiles
import com.im.contactapp.data.database.entities.NumberSearchedToRemote
import com.im.contactapp.data.database.entities.OpportunityMissed
import com.im.contactapp.data.models.MarkNumberSpam
import com.im.contactapp.data.models.MyMarkedNumberSpam
import com.im.contactapp.data.models.MyMarkedSuggestName
import com.im.contactapp.data.models.SuggestName

/**
 * Suspend members run as coroutines, while the plain ones block the caller's thread.
 */
interface SpamDao {
    suspend fun insertNumbersToClientSpam(numbers: List<MarkNumberSpam>)

    fun countByNumber(number: String): Int

    /**
     * Returns the subset of the given numbers that are recorded as spam.
     */
    fun getSpamNumbers(numbers: List<String>): ArrayList<String>

    fun getAllSpam(): ArrayList<String>

    fun getMarkedNumbers(numbers: List<String>): ArrayList<String>

    fun clearSpamData()

    fun saveMarkedNumberSpam(number: MyMarkedNumberSpam)

    fun saveMarkedSuggestName(suggestName: MyMarkedSuggestName)

    /**
     * Declared non-null, so a lookup that finds no row has no null to return.
     */
    fun findMarkedSuggestNames(numbers: List<String>): MyMarkedSuggestName

    fun getAllMarkedSuggestNames(): ArrayList<MyMarkedSuggestName>

    suspend fun insertSuggestNames(suggestions: List<SuggestName>)

    suspend fun findSuggestNameByNumber(numbers: String): SuggestName

    suspend fun deleteSuggestName(name: String)

    fun saveFetchedFiles(files: FetchedSpamAndSuggestionsFiles)

    fun clearAll()

    fun getCountryCodes(codes: List<String>): ArrayList<CountryCodes>

    suspend fun saveCountryCodes(codes: List<CountryCodes>)

    suspend fun getNumbersToRemote(): List<NumberSearchedToRemote>

    /**
     * Null means the number has no stored search record yet.
     */
    suspend fun findNumberSearchedRecord(number: String): NumberSearchedToRemote?

    suspend fun insertNumberSearched(searched: NumberSearchedToRemote)

    suspend fun insertMissedOpportunity(opportunity: OpportunityMissed)

    /**
     * Results are filtered by both the numbers and the mode string.
     */
    suspend fun getMissedOpportunities(numbers: List<String>, mode: String): List<OpportunityMissed>
}
