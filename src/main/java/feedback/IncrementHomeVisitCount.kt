package feedback

import com.im.contactapp.presentation.feedback.FeedbackViewModel

/**
 * Counts a home visit, as this extension's name states.
 */
suspend fun FeedbackViewModel.updateHomeVisitedCount() {
    // Every call adds one, with no guard against counting the same visit twice.
    userRatingStateManager.incrementHomeVisitCount()
}
