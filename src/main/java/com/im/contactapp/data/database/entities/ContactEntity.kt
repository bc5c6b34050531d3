/*
 * Holds a contact's id, name, number and optional email lists, optional image URI, and first
 * number.
 */
package com.im.contactapp.data.database.entities

import contacts.ContactEmail
import contacts.ContactNumber

data class ContactEntity(
    val contactId: Long,
    var displayName: String,
    var number: List<ContactNumber>,
    var email: List<ContactEmail>?,
    var imageUri: String?,
    var firstNumber : String
)
