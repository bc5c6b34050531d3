/*
 * Logs each selected rating in the view model scope. For ratings of 4 or 5, it asks for an in-app
 * review when the context is an Activity.
 */
package feedback

import android.app.Activity
import android.content.Context
import androidx.lifecycle.viewModelScope
import app.update.InAppReviewHelper
import com.im.contactapp.presentation.feedback.FeedbackViewModel
import kotlinx.coroutines.launch

class ReviewPromptLambda(private val viewModel: FeedbackViewModel, private val context: Context, ) : (Int) -> Unit {
    override fun invoke(rating: Int) {

        viewModel.viewModelScope.launch { logRatingSelected(rating) }

        // Prompt for a review if high rating
        if (rating > 3) {

            (context as? Activity)?.let { activity ->
                InAppReviewHelper.requestReview(activity)
            }
        }
    }
}
