/*
 * Decides whether to show the rating dialog from remote rating config and stored state. It returns
 * early when the home-visit minimum is negative or not yet reached. It then picks the day
 * threshold by whether a rating was submitted before and compares it with whole days since the
 * dialog last showed. Only after waiting the configured delay does it set ratingDialogVisible and
 * store the new show time.
 */
package feedback

import analytics.Analytics
import android.util.Log
import com.im.contactapp.data.models.UserRatingConfig
import com.im.contactapp.presentation.feedback.FeedbackViewModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import app.util.DebugLog

suspend fun FeedbackViewModel.showRatingDialogIfEligible(config: UserRatingConfig) {
    val tag = FeedbackViewModel::class.simpleName.toString()

    // A negative minimum turns the dialog off for every user.
    if (config.minVisitOnHomeToBeElegible < 0) {
        return
    }

    if (userRatingStateManager.getHomeVisitedCount() < config.minVisitOnHomeToBeElegible) {
        return
    }
    DebugLog.log(
        FeedbackViewModel::class.java,
        "basic condition true getHomeVisitedCount()=${userRatingStateManager.getHomeVisitedCount()}"
    )

    // if rating already submitted earlier then double check that dialog has to be shown again or not
    if (userRatingStateManager.getRatingSubmittedState()) {
        // get last modified
        Log.d(tag, "isRating already submitted = ${false}")
        val currentTime = System.currentTimeMillis()
        val lastModified = userRatingStateManager.getLastShownTimeOfRatingDialog()
        // toDays truncates, so 47 hours since the last show counts as 1 day, and a threshold of 2
        // returns.
        val diffInDays = TimeUnit.MILLISECONDS.toDays(currentTime - lastModified)
        if (diffInDays < config.thresholdForSubmittedRatingInDays) {
            return
        }
        Log.d(
            tag,
            "show dialog as last time this was also submitted = ${config.thresholdForSubmittedRatingInDays}"
        )

        delay(config.delayToShowRatingDialogInMilli)
    } else {
        Log.d(tag, "isRating already submitted = ${userRatingStateManager.getRatingSubmittedState()}")
        val currentTime = System.currentTimeMillis()
        val lastModified = userRatingStateManager.getLastShownTimeOfRatingDialog()
        val diffInDays = TimeUnit.MILLISECONDS.toDays(currentTime - lastModified)
        if (diffInDays < config.thresholdForSkippedRatingInDays) {
            return
        }
        Log.d(
            tag,
            "show dialog as last time this was skipped= ${config.thresholdForSkippedRatingInDays}"
        )

        delay(config.delayToShowRatingDialogInMilli)

    }
    ratingDialogVisible.value = true
    // The show time is stored after raising the flag, so the next check measures from this
    // showing.
    userRatingStateManager.setLastShownTimeOfRatingDialog()
    Analytics.logEvent("review_dialog_shown")
}
