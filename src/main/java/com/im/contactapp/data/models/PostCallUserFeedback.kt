/*
 * Configures a post-call feedback prompt, gated by a flag and a minimum post-call-screen visit
 * count.
 */
package com.im.contactapp.data.models

data class PostCallUserFeedback(
    val isFeatureEnabled: Boolean,
    val title: String,
    val options: List<PostCallUserFeedbackItems>,
    val submitTxt: String,
    val campaignId: String,
    val postCallScreenMinVisitedCount: Int,
)
