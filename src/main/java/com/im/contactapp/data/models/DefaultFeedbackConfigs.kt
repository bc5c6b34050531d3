/*
 * Declares fixed settings for the rating prompt and the post-call feedback survey as top-level
 * values, with the survey built from the option list defined above it. JvmName makes Java callers
 * see them as static members of DefaultFeedbackConfigs.
 */
@file:JvmName("DefaultFeedbackConfigs")

package com.im.contactapp.data.models

/**
 * The delay is in milliseconds, so 2000L is two seconds. The day thresholds are ten days after a
 * submitted rating and two after a skipped one.
 */
val DEFAULT_USER_RATING_CONFIG = UserRatingConfig(
    minVisitOnHomeToBeElegible = 10,
    delayToShowRatingDialogInMilli = 2000L,
    thresholdForSubmittedRatingInDays = 10,
    thresholdForSkippedRatingInDays = 2,
    moreFeedbackUrl = "feedback@mail.example",
    isRatingFeatureEnabled = true
)

/**
 * This is a mutable ArrayList, and the survey below shares this same instance as its options.
 */
val defaultPostCallOptionsList1 = arrayListOf(
    PostCallUserFeedbackItems(
        id = "SMOOTH_APP_EXP",
        displayName = "Smooth app experience",
    ),
    PostCallUserFeedbackItems(
        id = "LACK_NAME_SUGGESTIONS",
        displayName = "Getting suggestions for few numbers only",
    ), PostCallUserFeedbackItems(
        id = "IMPROVE_SPAM_CALL_ACCURACY",
        displayName = "Spam call detection accuracy should be better",
    ), PostCallUserFeedbackItems(
        id = "ADD_MORE_FEATURE",
        displayName = "Should add more features",
    )
)

/**
 * The campaignId matches this constant's own name and is a plain string, so the two can drift
 * apart unnoticed.
 */
val DEFAULT_POST_CALL_USER_FEEDBACK_1 = PostCallUserFeedback(
    options = defaultPostCallOptionsList1,
    title = "Please help us to improve our service",
    submitTxt = "Submit",
    campaignId = "DEFAULT_POST_CALL_USER_FEEDBACK_1",
    postCallScreenMinVisitedCount = 100,
    isFeatureEnabled = true
)
