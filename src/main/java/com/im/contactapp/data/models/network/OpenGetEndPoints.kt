/*
 * Groups two plain string lists, one named for spam endpoints and one for suggestion endpoints.
 */
package com.im.contactapp.data.models.network

data class OpenGetEndPoints(
    val listOfSpamEndPoints: List<String>,
    val listOfSuggestionEndPoints: List<String>
)
