/*
 * Records a looked-up number with its lookout type; time defaults to construction-time epoch
 * milliseconds, and isSpam to 1.
 */
package com.im.contactapp.data.database.entities

data class OpportunityMissed(
    val phNumber: String,
    val lookoutType: String,
    val timeOfSearch: String = System.currentTimeMillis().toString(),
    var name: String = "",
    var isSpam: Int = 1,
    var spamCount: Int = 0,
)
