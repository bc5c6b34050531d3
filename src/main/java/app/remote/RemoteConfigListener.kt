package app.remote

import app.update.RemoteConfigService
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Hands the start-up remote config values to ContactApplication: the spam and not-spam number
 * prefixes (comma separated) and whether the small caller alert is shown. A failed fetch, or a
 * value the config does not hold, hands on null, so the application keeps its defaults.
 */
class RemoteConfigListener(
    private val onSpamCallRegex: (String?) -> Unit,
    private val onSpamFilterEnabled: (Boolean?) -> Unit,
    private val onNotSpamCallRegex: (String?) -> Unit
) : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        val config = RemoteConfigService.getRemoteConfig().takeIf { task.isSuccessful }
        onSpamCallRegex(config?.getString("SPAM_CALL_REGEX")?.ifEmpty { null })
        onSpamFilterEnabled(config?.getBoolean("SHOULD_SHOW_SMALL_CALLER_ALERT"))
        onNotSpamCallRegex(config?.getString("NOT_SPAM_CALL_REGEX")?.ifEmpty { null })
    }
}
