/*
 * Fetches remote config and, in the listener callback, copies the rating config's feedback URL and
 * feature flag into the view model. It then checks dialog eligibility on a background coroutine.
 * Exceptions thrown while setting up the fetch go to hawkEyeLogger.
 */
package feedback

import androidx.lifecycle.viewModelScope
import com.im.contactapp.data.models.UserRatingConfig
import com.im.contactapp.presentation.feedback.FeedbackViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.android.gms.tasks.Task
import remoteconfig.RemoteConfigFetchListener
import app.update.RemoteConfigService

fun FeedbackViewModel.fetchRatingConfig() {
    try {
        val remoteConfig = RemoteConfigService.getRemoteConfig()
        (remoteConfig.fetchAndActivate() as Task<Any?>).addOnCompleteListener(
            RemoteConfigFetchListener(2, { result -> val userRatingConfig = result as UserRatingConfig
                cliEmail = userRatingConfig.moreFeedbackUrl
                isReviewEnabled = userRatingConfig.isRatingFeatureEnabled
                viewModelScope.launch(Dispatchers.Default) { showRatingDialogIfEligible(userRatingConfig) }
            })
        )
    } catch (e:Throwable) {
        // Only failures raised while starting the fetch reach here; errors inside the later
        // callback are not caught.
        hawkEyeLogger.reportFailure("Device_Level", "UserRating", "exc = ${e.message}", null)
    }

}
