package com.im.contactapp.data.models

import ee.b_2

/**
 * Each field maps to the key given in its b_2 annotation, so renaming a property is safe but
 * changing a key string is not.
 */
data class UserRatingConfig(
    @b_2("minVisitOnHomeToBeElegible") val minVisitOnHomeToBeElegible: Int,
    @b_2("delayToShowRatingDialogInMilli") val delayToShowRatingDialogInMilli: Long,
    @b_2("thresholdForSubmittedRatingInDays") val thresholdForSubmittedRatingInDays: Int,
    @b_2("thresholdForSkippedRatingInDays") val thresholdForSkippedRatingInDays: Int,
    @b_2("moreFeedbackUrl") val moreFeedbackUrl: String,
    @b_2("isRatingFeatureEnabled") val isRatingFeatureEnabled: Boolean,
)
