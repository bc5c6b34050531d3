package com.im.contactapp.data.models.network.unknow_phn

import ee.b_2

/**
 * Serialized key "verified" maps to the property owner, so renaming one does not rename the other.
 */
data class NumberDetail (
	@b_2("phone_owner") val phoneOwner : String,
	@b_2("verified") val owner : Boolean,
	@b_2("verified_text") val verifiedText : String,
	@b_2("detected_scam") val detectedScam : Boolean,
	@b_2("detected_scam_text") val detectedScamText : String,
	@b_2("num_reports") val numReports : Long,
	@b_2("num_searches") val numSearches : Long,
	@b_2("avg_ratings") val avgRatings : Int,
	@b_2("comments") val comments : List<Comments>
)
