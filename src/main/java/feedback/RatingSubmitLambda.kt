/*
 * Forwards a submitted rating to the view model with the status "submitted".
 */
package feedback

import com.im.contactapp.presentation.feedback.FeedbackViewModel

class RatingSubmitLambda(private val viewModel: FeedbackViewModel) : (Int) -> Unit {
    override fun invoke(rating: Int) { viewModel.onReviewSubmitted(rating, "submitted") }
}
