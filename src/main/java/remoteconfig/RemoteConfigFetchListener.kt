/*
 * Handles the completion of a Remote Config task and uses kind to choose one config string, which
 * Gson parses into a model for onResult. Kind 0 reads custom_ads, 1 reads POST_CALL_USER_FEEDBACK,
 * 2 reads USER_PS_RATING_CONFIG, and any other value reads
 * SPAM_AND_SUGGESTION_STORAGE_FILE_END_POINTS. A parse failure delivers a built-in default
 * instead. An unsuccessful task never calls onResult. Kind 0 reads through the remoteConfig lazy,
 * and the other kinds read through RemoteConfigService.getRemoteConfig().
 */
package remoteconfig

import android.util.Log
import app.update.RemoteConfigService
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.im.ads.database.entities.CustomAdsData
import com.im.contactapp.data.models.DEFAULT_POST_CALL_USER_FEEDBACK_1
import com.im.contactapp.data.models.DEFAULT_USER_RATING_CONFIG
import com.im.contactapp.data.models.PostCallUserFeedback
import com.im.contactapp.data.models.UserRatingConfig
import com.im.contactapp.data.models.network.SpamAndSuggestionsFileEndPoints

// kind selects which remote config value is parsed and handed to onResult.
class RemoteConfigFetchListener(
    private val kind: Int,
    private val onResult: (Any?) -> Unit,
) : OnCompleteListener<Any?> {
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            0 -> {
                Log.i("RemoteConfigAds", "task completed isSuccessful=${task.isSuccessful}")
                if (task.isSuccessful) {
                    // The TypeToken subclass keeps List<CustomAdsData> at runtime, so Gson builds
                    // CustomAdsData elements rather than generic maps.
                    val listType = CustomAdsTypeToken().type
                    // Any exception from reading or parsing, such as malformed JSON, sends
                    // defaultAds instead.
                    runCatching {
                        val customAdsJson = remoteConfig.value.getString("custom_ads")
                        // The List cast checks only the outer type, because of erasure. The
                        // element type comes from listType.
                        val parsed = Gson().fromJson<Any>(customAdsJson, listType) as List<CustomAdsData>
                        onResult(parsed)
                    }.onFailure {
                        onResult(defaultAds)
                    }
                }
            }
            1 -> {
                if (task.isSuccessful) {
                    val updated: Boolean = task.result as Boolean
                    try {
                        val feedback: PostCallUserFeedback = Gson().fromJson(
                            RemoteConfigService.getRemoteConfig().getString("POST_CALL_USER_FEEDBACK"),
                            PostCallUserFeedback::class.java
                        )
                        onResult(feedback)
                    } catch (e: Exception) {
                        onResult(DEFAULT_POST_CALL_USER_FEEDBACK_1)
                    }
                }
            }
            2 -> {
                if (task.isSuccessful) {
                    val updated: Boolean = task.result as Boolean
                    try {
                        val config: UserRatingConfig = Gson().fromJson(
                            RemoteConfigService.getRemoteConfig().getString("USER_PS_RATING_CONFIG"),
                            UserRatingConfig::class.java
                        )
                        onResult(config)
                    } catch (e: Exception) {
                        onResult(DEFAULT_USER_RATING_CONFIG)
                    }
                }
            }
            else -> {
                if (task.isSuccessful) {
                    try {
                        // The raw string is logged before parsing, so it still appears when
                        // parsing fails.
                        val message = "spamAndSuggestions = " +
                            RemoteConfigService.getRemoteConfig().getString("SPAM_AND_SUGGESTION_STORAGE_FILE_END_POINTS")
                        Log.d(RemoteConfigService::class.java.simpleName, message)
                        val model: SpamAndSuggestionsFileEndPoints = Gson().fromJson(
                            RemoteConfigService.getRemoteConfig().getString("SPAM_AND_SUGGESTION_STORAGE_FILE_END_POINTS"),
                            SpamAndSuggestionsFileEndPoints::class.java
                        )
                        // onResult runs inside the try. If onResult itself throws, the catch below
                        // calls onResult a second time with empty endpoints.
                        onResult(model)
                        val params = "spamAndSuggestions = " +
                            RemoteConfigService.getRemoteConfig().getString("SPAM_AND_SUGGESTION_STORAGE_FILE_END_POINTS")
                        Log.d(RemoteConfigService::class.java.simpleName, params)
                    } catch (e: Exception) {
                        val cause = "spamAndSuggestions exc = ${e.message}"
                        Log.d(RemoteConfigService::class.java.simpleName, cause)
                        // This fallback passes an empty list for each of the four constructor
                        // arguments.
                        onResult(SpamAndSuggestionsFileEndPoints(emptyList(), emptyList(), emptyList(), emptyList()))
                    }
                }
            }
        }
    }
}
