package com.im.contactapp.data.models.network.unknow_phn

import ee.b_2

/**
 * Every field is a String; rating alone may be null, so the rest must be present in the payload.
 */
data class Comments (
	@b_2("user") val user : String,
	@b_2("rating") val rating : String?,
	@b_2("comment") val comment : String,
	@b_2("type") val type : String,
	@b_2("date") val date : String
)
