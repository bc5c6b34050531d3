/*
 * Holds all contacts, an optional grouping under string keys, a loading flag and the selected
 * contact.
 */
package app.calls

import com.im.contactapp.data.models.SavedContactData

data class ContactDataStates(
    val allContacts: List<SavedContactData> = emptyList(),
    val contactWithCharMap: Map<String, List<SavedContactData>>? = null,
    val isLoading:Boolean = false,
    val currentContact: SavedContactData? = null,
)
