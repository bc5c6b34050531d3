package feedback

import com.im.contactapp.presentation.feedback.FeedbackViewModel

/**
 * Records a post-call visit by counting it.
 */
suspend fun FeedbackViewModel.recordPostCallScreenVisit() {
    // Every call counts one visit, with no check for repeats.
    userRatingStateManager.incrementPostCallScreenLaunched()
}
