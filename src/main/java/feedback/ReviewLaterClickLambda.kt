package feedback

import androidx.lifecycle.viewModelScope
import com.im.contactapp.presentation.feedback.FeedbackViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ReviewLaterClickLambda(private val viewModel: FeedbackViewModel) : (Int) -> Unit {
    override fun invoke(rating: Int) {

        // Runs on the IO dispatcher on every rating change, not just on submission.
        viewModel.viewModelScope.launch(Dispatchers.IO, block = { viewModel.logReviewLaterClick(rating) })
    }
}
