/*
 * On a review-later click, logs it, reports the star count to onReviewSubmitted as "later", then
 * sends an analytics event.
 */
package feedback

import analytics.Analytics
import android.util.Log
import com.im.contactapp.presentation.feedback.FeedbackViewModel

fun FeedbackViewModel.logReviewLaterClick(startCount: Int) {

    Log.i("FeedbackViewModel", "onReviewLaterClicked")
    onReviewSubmitted(startCount, "later")
    Analytics.logEvent("rate_on_play_store_later_clicked_startCount_$startCount")

}
