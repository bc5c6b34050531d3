package feedback

import analytics.Analytics
import com.im.contactapp.presentation.feedback.FeedbackViewModel

// Body of the coroutine started when the "rate on Play Store" click is captured.
class RateOnPlayStoreClickCapturedAction(
    val startCount: Int,
    val viewModel: FeedbackViewModel,
    val eventPrefix: String
) {
    /**
     * Sends the start count both to the view model and to Analytics under an event name that
     * embeds the prefix and count.
     */
    fun run() {
        viewModel.onReviewSubmitted(startCount, "rate_on_play_store")
        Analytics.logEvent("${eventPrefix}_startCount_${startCount}")
    }
}
