package feedback

import analytics.Analytics
import com.im.contactapp.data.models.PostCallUserFeedbackItems
import com.im.contactapp.presentation.feedback.FeedbackViewModel

// Body of the coroutine that records a campaign answer and clears the pending campaign.
class SubmitFeedbackForCampaignAction(
    val items: PostCallUserFeedbackItems,
    val viewModel: FeedbackViewModel,
    val campaignId: String
) {
    /**
     * Removes the stored campaign and nulls the campaign items, so the same campaign is not
     * offered again.
     */
    suspend fun run() {
        Analytics.logEvent("POST_CALL_CAMPAIGN_${items.id}")
        viewModel.userRatingStateManager.markPostCallFeedbackDone(campaignId)
        // Runs on the dispatcher of the caller's launch, which FeedbackScreen gives as
        // Dispatchers.IO.
        viewModel.postCallFeedback.value = null
    }
}
