package com.im.contactapp.data.models

import com.google.gson.annotations.SerializedName

/**
 * Each field maps to the key given in its annotation, so renaming a property is safe but
 * changing a key string is not.
 */
data class UserRatingConfig(
    @SerializedName("minVisitOnHomeToBeElegible") val minVisitOnHomeToBeElegible: Int,
    @SerializedName("delayToShowRatingDialogInMilli") val delayToShowRatingDialogInMilli: Long,
    @SerializedName("thresholdForSubmittedRatingInDays") val thresholdForSubmittedRatingInDays: Int,
    @SerializedName("thresholdForSkippedRatingInDays") val thresholdForSkippedRatingInDays: Int,
    @SerializedName("moreFeedbackUrl") val moreFeedbackUrl: String,
    @SerializedName("isRatingFeatureEnabled") val isRatingFeatureEnabled: Boolean,
)
