/*
 * Fetches and activates remote config, then hands the result to a RemoteConfigFetchListener whose
 * callback casts it to PostCallUserFeedback and checks whether to show it.
 */
package feedback

import androidx.lifecycle.viewModelScope
import com.im.contactapp.data.models.PostCallUserFeedback
import com.im.contactapp.presentation.feedback.FeedbackViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.android.gms.tasks.Task
import remoteconfig.RemoteConfigFetchListener
import app.update.RemoteConfigService

fun FeedbackViewModel.fetchPostCallFeedbackData() {

    // The check runs on Dispatchers.Default inside viewModelScope, so it is cancelled when the
    // view model is cleared.
    val remoteConfig = RemoteConfigService.getRemoteConfig()
    (remoteConfig.fetchAndActivate() as Task<Any?>).addOnCompleteListener(
        RemoteConfigFetchListener(1, { postCallData ->viewModelScope.launch(Dispatchers.Default) { checkPostCallFeedback(postCallData as PostCallUserFeedback) }})
    )
}
