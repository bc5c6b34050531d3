/*
 * Handles the more-feedback click. When the view model's cliEmail matches the e-mail pattern, it
 * sends a mail. When it is other non-blank text, it opens that text as a URI. In every case it
 * logs the click with the rating.
 */
package feedback

import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_VIEW
import android.text.TextUtils
import android.util.Log
import android.util.Patterns
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import app.calls.CallUtils
import com.im.contactapp.presentation.feedback.FeedbackViewModel
import kotlinx.coroutines.launch

class MoreFeedbackClickLambda  (private val viewModel: FeedbackViewModel, private val context: Context, ) : (Int) -> Unit {
    override fun invoke(rating: Int) {

        // Open the feedback target: an e-mail address or a URL
        val supportEmail = viewModel.cliEmail
        // A web link fails the pattern and falls to the URI branch. Empty or blank text reaches
        // only the log.
        if (!TextUtils.isEmpty(supportEmail) && Patterns.EMAIL_ADDRESS.matcher(supportEmail).matches()) {
            runCatching {
                // Errors here are swallowed without a log, unlike the URI branch.
                CallUtils.sendEmail(context, supportEmail, "Have more to share")
            }
        } else if (supportEmail.isNotBlank()) {
            runCatching {
                val intent = Intent(ACTION_VIEW, supportEmail.toUri())
                context.startActivity(intent)
            }
                .onFailure { exc ->
                    Log.i("FeedbackViewModel", "moreFeedbackClick exc = ${exc.message}")
                }
        } else {
            Log.i("FeedbackViewModel", "empty feedback url =$supportEmail")
        }

        viewModel.viewModelScope.launch(block = { viewModel.logMoreFeedbackClick(rating) })

    }
}
