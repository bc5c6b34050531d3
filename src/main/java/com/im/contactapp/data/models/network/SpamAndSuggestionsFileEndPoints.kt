/*
 * Holds four string lists, freeSpams, goldSpams, platinumSpams and suggestions, as a plain
 * immutable value type.
 */
package com.im.contactapp.data.models.network

data class SpamAndSuggestionsFileEndPoints(

    val freeSpams: List<String>,
    val goldSpams: List<String>,
    val platinumSpams: List<String>,
    val suggestions: List<String>

)
