/*
 * Logs a rating-dialog dismissal to logcat and as an analytics event named by reason and submitted
 * flag.
 */
package feedback

import analytics.Analytics
import android.util.Log

fun logRatingDialogDismissed(isRatingSubmitted: Boolean, dismissReason: String) {
    Log.i(
        "ExploreViewModel",
        "onRatingDialogDismissed submitted= $isRatingSubmitted, dismissReason =$dismissReason"
    )
    Analytics.logEvent("review_dialog_dismissed_${dismissReason}_$isRatingSubmitted")

}
