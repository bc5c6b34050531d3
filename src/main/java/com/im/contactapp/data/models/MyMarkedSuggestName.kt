/*
 * Pairs a phone number with a suggested name that stays mutable.
 */
package com.im.contactapp.data.models

data class MyMarkedSuggestName(val phNumber: String, var name: String)
