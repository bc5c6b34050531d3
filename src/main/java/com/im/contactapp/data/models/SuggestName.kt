/*
 * Pairs a phone number with a suggested name; suggestedCount starts at one.
 */
package com.im.contactapp.data.models

data class SuggestName(
    val phNumber: String,
    var name: String,
    var uid:Int=0,
    val suggestedCount:Int=1,
    var extras:String="",
    var source:String="",
)
