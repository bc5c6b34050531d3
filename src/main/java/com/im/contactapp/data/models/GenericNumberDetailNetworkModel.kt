/*
 * Holds the lookup result for one phone number, including spam flag, suggested name, rating,
 * report count, comments and source.
 */
package com.im.contactapp.data.models

import com.im.contactapp.data.models.network.unknow_phn.Comments

/**
 * Unless passed in, syncedTime takes the clock at construction, and rating and reportedCount start
 * at -1; the last four fields stay mutable.
 */
data class GenericNumberDetailNetworkModel(
    val phNumber: String,
    val isSpam: Boolean = false,
    val suggestedName: String = "",
    val rating: Double = -1.0,
    val spamText: String? = null,
    val reportedCount: Long = -1L,
    val comments: List<Comments>? = null,
    val syncedTime: Long = System.currentTimeMillis(),
    var isLookoutOpportunityMissed: Boolean = false,
    var source: String = "",
    var spamScore: Int = 0,
)
