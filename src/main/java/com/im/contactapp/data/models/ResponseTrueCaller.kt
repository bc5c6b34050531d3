/*
 * Holds a response with a list of info items, a message, a status flag and a timestamp. @Keep
 * stops code shrinking from removing or renaming it.
 */
package com.im.contactapp.data.models

import androidx.annotation.Keep

@Keep
data class ResponseTrueCaller(
    val `data`: ArrayList<TrueCallerIdInfo>,
    val message: String,
    val status: Boolean,
    val timestamp: Long
)
