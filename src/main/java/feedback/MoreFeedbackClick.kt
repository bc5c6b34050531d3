/*
 * Logs a more-feedback click tagged with the star count, then reports it to onReviewSubmitted as
 * "more".
 */
package feedback

import analytics.Analytics
import com.im.contactapp.presentation.feedback.FeedbackViewModel

fun FeedbackViewModel.logMoreFeedbackClick(startCount: Int) {
    Analytics.logEvent("more_feedback_clicked_startCount_${startCount}")
    onReviewSubmitted(startCount, "more")
}
