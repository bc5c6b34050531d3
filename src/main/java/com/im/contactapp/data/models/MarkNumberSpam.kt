/*
 * Carries one spam report for a number; spamCount defaults to one.
 */
package com.im.contactapp.data.models

data class MarkNumberSpam(
    val phNumber: String, var spamType: String, var uid: Int = 0, var spamCount: Int = 1, var extras: String = "", var source: String = "",
)
