package feedback

import analytics.Analytics
import com.im.contactapp.data.models.PostCallUserFeedback
import com.im.contactapp.presentation.feedback.FeedbackViewModel

/**
 * The campaign is shown once the post-call count exceeds the minimum. For example, with a minimum
 * of 3, a count of 3 does nothing and a count of 4 shows it.
 */
suspend fun FeedbackViewModel.checkPostCallFeedback(feedback: PostCallUserFeedback) {
    val visitedCount = userRatingStateManager.countOfPostCallScreenLaunched()
    // Strictly greater is required, so a visit count equal to the minimum still does nothing.
    if (visitedCount <= feedback.postCallScreenMinVisitedCount) {
        return
    }

    // Shows a campaign only when its id is absent from preferences, and stores the id once it is
    // shown, so each campaign appears once.
    if (!userRatingStateManager.isPostCallfeedbackAlreadyDone(feedback.campaignId)) {
        Analytics.logEvent("CAMPAIGN_SHOWN_${feedback.campaignId}")
        postCallFeedback.value = feedback
        userRatingStateManager.markPostCallFeedbackDone(feedback.campaignId)
        // The count starts over after a showing, so a later campaign again needs more than its
        // minimum number of visits.
        userRatingStateManager.resetPostCallScreenCount()
    }
}
