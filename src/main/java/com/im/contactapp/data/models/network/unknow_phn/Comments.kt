/*
 * Maps one JSON comment entry for a number through Gson; only rating is declared nullable.
 */
package com.im.contactapp.data.models.network.unknow_phn

import com.google.gson.annotations.SerializedName

data class Comments (
	@SerializedName("user") val user : String,
	@SerializedName("rating") val rating : String?,
	@SerializedName("comment") val comment : String,
	@SerializedName("type") val type : String,
	@SerializedName("date") val date : String
)
