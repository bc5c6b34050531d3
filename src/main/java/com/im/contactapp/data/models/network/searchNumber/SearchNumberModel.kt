package com.im.contactapp.data.models.network.searchNumber

import androidx.annotation.Keep

import ee.b_2

/**
 * Holds the number to search and its iso2 code, both sent under the keys given in the annotations.
 */
@Keep
data class SearchNumberModel(
    @b_2("mobile_number")
    val mobile_number: String,

    @b_2("iso2")
    val iso2: String
)
