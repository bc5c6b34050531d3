/*
 * Pairs a source string with an integer type code, without defaults or checks.
 */
package com.im.contactapp.data.database.entities

data class FetchedSpamAndSuggestionsFiles(
    val source: String,
    val type: Int
)
