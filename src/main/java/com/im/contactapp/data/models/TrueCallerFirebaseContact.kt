/*
 * Describes one phone-number contact record as immutable data.
 */
package com.im.contactapp.data.models

import androidx.annotation.Keep

@Keep
data class TrueCallerFirebaseContact(
    val number: String,
    val carrier: String,
    val name: String,
    val gender: String?,
    val image: String?,
    val address: String?,            // Can be null
    val jobTitle: String?,
    val companyName: String?,
    val email: String?,
    val website: String?,
    val facebook: String?,
    val twitter: String?,
    val tags: String?,
    val badges: String?,
    val score: String,
    val spamCount: String
)
