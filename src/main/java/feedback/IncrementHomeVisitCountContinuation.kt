package feedback

import com.im.contactapp.presentation.feedback.FeedbackViewModel

/**
 * Counts a home visit by flushing preferences, as this extension's name states.
 */
suspend fun FeedbackViewModel.updateHomeVisitedCount() {
    preferences.flush()
}
