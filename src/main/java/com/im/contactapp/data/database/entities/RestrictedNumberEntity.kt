/*
 * Pairs a phone number with a restriction type held as a free-form string.
 */
package com.im.contactapp.data.database.entities

data class RestrictedNumberEntity(
    val phNumber: String,
    val restrictionType: String,
)
