/*
 * Looks up a suggested name for a phone number, or null when none is found.
 */
package app.contacts

import com.im.contactapp.data.models.SuggestName

interface SuggestedNameSource {
    suspend fun findSuggestName(extractedPhoneNumber: String): SuggestName?
}
