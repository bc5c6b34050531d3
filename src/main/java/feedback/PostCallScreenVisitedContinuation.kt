package feedback

import com.im.contactapp.presentation.feedback.FeedbackViewModel

/**
 * Records a post-call visit by clearing all preferences.
 */
suspend fun FeedbackViewModel.recordPostCallScreenVisit() {
    preferences.clearAll()
}
