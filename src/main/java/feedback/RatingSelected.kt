/*
 * Logs the selected star rating to logcat and as an analytics event.
 */
package feedback

import analytics.Analytics
import android.util.Log

fun logRatingSelected(rating: Int) {
    Log.i("FeedbackViewModel", "onRatingSelected = $rating")

    Analytics.logEvent("user_review_selected_startCount_$rating")
}
