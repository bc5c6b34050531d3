/*
 * Holds the JSON details Gson reads for one phone number, including report and search counts and
 * its list of Comments; the JSON verified flag lands in the owner field.
 */
package com.im.contactapp.data.models.network.unknow_phn

import com.google.gson.annotations.SerializedName

data class NumberDetail (
	@SerializedName("phone_owner") val phoneOwner : String,
	@SerializedName("verified") val owner : Boolean,
	@SerializedName("verified_text") val verifiedText : String,
	@SerializedName("detected_scam") val detectedScam : Boolean,
	@SerializedName("detected_scam_text") val detectedScamText : String,
	@SerializedName("num_reports") val numReports : Long,
	@SerializedName("num_searches") val numSearches : Long,
	@SerializedName("avg_ratings") val avgRatings : Int,
	@SerializedName("comments") val comments : List<Comments>
)
