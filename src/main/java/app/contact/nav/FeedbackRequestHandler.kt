/*
 * Requests an in-app review at most once per FeedbackViewModel. alreadyRequested is set before the
 * request, so later calls do nothing. The context must be an Activity, or the cast throws.
 */
package app.contact.nav

import android.app.Activity
import android.content.Context
import com.im.contactapp.presentation.feedback.FeedbackViewModel
import app.update.InAppReviewHelper

class FeedbackRequestHandler(private val feedbackViewModel: FeedbackViewModel, val context: Context) : Function0<Unit> {
    override fun invoke() {
        if (!feedbackViewModel.alreadyRequested) {
            feedbackViewModel.alreadyRequested = true
            InAppReviewHelper.requestReview(
                context as Activity
            )
        }
    }
}
