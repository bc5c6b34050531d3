/*
 * Holds one contact's phone number, plus optional name, email and image, and its id.
 */
package com.im.contactapp.data.models

import android.net.Uri

data class SavedContactData(
        val name: String?,
        var number: String,
        var email: String?,
        var image: Uri?,
        val contactId: Long
)
