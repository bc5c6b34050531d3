/*
 * Wraps the api_key string Gson reads from a JSON response.
 */
package com.im.contactapp.data.models.network.unknow_phn

import com.google.gson.annotations.SerializedName

data class SecretKey(
    @SerializedName("api_key")
    val api_key: String
)
