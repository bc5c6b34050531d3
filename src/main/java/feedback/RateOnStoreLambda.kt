/*
 * Handles the store-rating click. It logs the click through RateOnPlayStoreClickCapturedAction,
 * then opens this package's store page.
 */
package feedback

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_VIEW
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import com.im.contactapp.presentation.feedback.FeedbackViewModel
import kotlinx.coroutines.launch

class RateOnStoreLambda(private val viewModel: FeedbackViewModel, private val context: Context?, ) : (Int) -> Unit {
    override fun invoke(rating: Int) {
        viewModel.viewModelScope.launch(
            block = { RateOnPlayStoreClickCapturedAction(rating, viewModel, "rate_on_play_store_clicked").run() }
        )

        // With a null context, only the log runs.
        if (context != null) {
            try {
                context.startActivity(
                    Intent(ACTION_VIEW, "market://details?id=${context.packageName}".toUri())
                )
            } catch (exception: ActivityNotFoundException) {
                // Reached when no app handles the market scheme. It retries with the web page, and
                // a failure there is ignored.
                runCatching {
                    context?.startActivity(
                        Intent(ACTION_VIEW,"https://play.google.com/store/apps/details?id=${context?.packageName}".toUri())
                    )
                }
            }
        }
    }
}
