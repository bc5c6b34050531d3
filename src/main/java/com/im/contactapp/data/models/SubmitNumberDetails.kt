/*
 * Carries one submitted number report; timeOfSubmit defaults to the epoch milliseconds at
 * construction time.
 */
package com.im.contactapp.data.models

data class SubmitNumberDetails(
    val phNumber: String,
    val callType: String,
    val callerType: String,
    val suggestedName: String,
    val comment: String? = null,
    val timeOfSubmit: Long = System.currentTimeMillis()
)
