/*
 * Maps one spam directory JSON item; count defaults to 1 when a Kotlin caller omits it.
 */
package com.im.contactapp.data.models.network.unknow_phn

import com.google.gson.annotations.SerializedName

data class SpamDirectoryEntry(
    @SerializedName("number")
    val number: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("count")
    val count: Int = 1,
    @SerializedName("extras")
    val extras: String?,
)
