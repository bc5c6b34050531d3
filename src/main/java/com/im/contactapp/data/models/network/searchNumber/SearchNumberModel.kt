/*
 * Pairs a mobile number string with an iso2 string, serialized by Gson under those two keys.
 */
package com.im.contactapp.data.models.network.searchNumber

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class SearchNumberModel(
    @SerializedName("mobile_number")
    val mobile_number: String,

    @SerializedName("iso2")
    val iso2: String
)
