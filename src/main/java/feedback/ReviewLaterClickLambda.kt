package feedback

import androidx.lifecycle.viewModelScope
import com.im.contactapp.presentation.feedback.FeedbackViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * This wraps the review-later handler as a plain (Int) -> Unit; invoke returns at once, and the
 * logging runs later.
 */
class ReviewLaterClickLambda(private val viewModel: FeedbackViewModel) : (Int) -> Unit {
    override fun invoke(rating: Int) {

        // Logs the review-later click, with the rating it carries, on the IO dispatcher.
        viewModel.viewModelScope.launch(Dispatchers.IO, block = { viewModel.logReviewLaterClick(rating) })
    }
}
