/*
 * Declares operations to read and submit per-number spam marks, name suggestions, number details
 * and contacts, and leaves storage and transport to implementations.
 */
package app.contacts

import com.im.contactapp.data.models.FirestoreVaoContactModel
import com.im.contactapp.data.models.MarkNumberSpam
import com.im.contactapp.data.models.MyMarkedNumberSpam
import com.im.contactapp.data.models.MyMarkedSuggestName
import com.im.contactapp.data.models.SubmitNumberDetails
import com.im.contactapp.data.models.SuggestName

/**
 * Reads and submits spam marks, suggested names and contacts, each per phone number.
 */
interface SpamDataSource {

    /**
     * Takes no input, so implementations can only send names they already hold.
     */
    suspend fun sendAllSuggestedNames()

    suspend fun sendAllMarkedSpam()

    suspend fun getSuggestNames(phoneNumber: String): List<SuggestName>

    /**
     * The result is nullable, so callers must handle a number with nothing stored.
     */
    suspend fun getMyMarkedSuggestName(phoneNumber: String): MyMarkedSuggestName?

    suspend fun updateMyMarkedSuggestName(myMarkedSuggestName: MyMarkedSuggestName)

    suspend fun getFirestoreContacts(phoneNumber: String): List<FirestoreVaoContactModel>

    suspend fun getMarkedNumbers(phoneNumber: String): List<MarkNumberSpam>

    suspend fun submitMarkedNumberSpam(markedNumbersNetworkModel: MyMarkedNumberSpam)

    suspend fun submitNumberDetails(submitNumberDetails: SubmitNumberDetails)

    /**
     * This is the only member that does not suspend, and each contact field arrives as an untyped
     * value.
     */
    fun submitAllContacts(number: String, contacts: HashMap<String, Any>)
}
