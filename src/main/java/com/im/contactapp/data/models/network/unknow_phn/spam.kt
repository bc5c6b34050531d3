/*
 * Pairs a phone string with an optional owner name, mapped by Gson.
 */
package com.im.contactapp.data.models.network.unknow_phn

import com.google.gson.annotations.SerializedName

data class spam(
    @SerializedName("phone")
    val phone: String,
    @SerializedName("owner")
    val owner: String?
)
