package app.contacts

import com.im.contactapp.data.models.GenericNumberDetailNetworkModel
import com.im.contactapp.data.models.SuggestName
import com.im.contactapp.data.models.TrueCallerIdInfo

/**
 * The third-party number lookup: spam details and names for a number. The one implementation is
 * TrueCallerApi.
 */
interface TrueCallerDataSource {
    /** Details for the first of the number's spellings the lookup knows; blank when none. */
    suspend fun fetchNumberDetails(numbers: List<String>): GenericNumberDetailNetworkModel

    /** The lookup's caller-ID records for the number, only those that carry a name. */
    suspend fun searchTrueCallerByName(number: String): List<TrueCallerIdInfo>

    /** The names other users suggested for the number, from the search-number endpoint. */
    suspend fun searchTrueCallerByNumber(number: String): List<SuggestName>
}
