/*
 * Pairs a phone number with the spam type recorded for it.
 */
package com.im.contactapp.data.models

data class MyMarkedNumberSpam(val phNumber: String, val spamType: String)
