/*
 * Records a searched number, stamped by default with construction-time epoch milliseconds as text.
 */
package com.im.contactapp.data.database.entities

data class NumberSearchedToRemote(
    val phNumber: String,
    val timeOfSearch: String = System.currentTimeMillis().toString()
)
