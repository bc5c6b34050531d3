/*
 * Schedules PullSpamDirectoryWorker as unique periodic work that needs a network connection and a
 * battery that is not low. Either upgrade flag counts as premium. Premium users sync every 6
 * hours, with a linear backoff that starts at 5 seconds. Everyone else syncs every 3 days, with a
 * backoff that starts at 5 minutes.
 */
package app.caller

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.im.contactapp.ContactApplication
import com.im.contactapp.data.background_sync.PullSpamDirectoryWorker
import java.util.concurrent.TimeUnit

class SpamSyncCoroutine(var application: ContactApplication, var replaceExisting: Boolean) {

  suspend fun run() {
    val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
      .setRequiresBatteryNotLow(true).build()
    val isPremium = application.dataStoreServiceService.let {
      (it.getBoolean("UPGRADED_TO_PREMIUM") || it.getBoolean("UPGRADED_TO_PREMIUM_LIFETIME"))
    }
    val repeatInterval: Long = if (isPremium) 6L else 3L
    val repeatIntervalUnit: TimeUnit = if (isPremium) TimeUnit.HOURS else TimeUnit.DAYS
    val backoffTime: Long = 5L
    val backoffUnit: TimeUnit = if(isPremium) TimeUnit.SECONDS else TimeUnit.MINUTES
    PeriodicWorkRequest.Builder(
      PullSpamDirectoryWorker::class.java,
      repeatInterval, repeatIntervalUnit
    ).apply {
      setBackoffCriteria(
        BackoffPolicy.LINEAR,
        backoffTime,
        backoffUnit
      )
    }.setConstraints(constraints).build().let {
      // Under one unique name, repeated calls never create duplicate jobs.
      WorkManager.getInstance(application).enqueueUniquePeriodicWork(
        "PullSpamDirectoryWorker",
        if (replaceExisting) ExistingPeriodicWorkPolicy.UPDATE else ExistingPeriodicWorkPolicy.KEEP,
        it
      )
    }
  }

}
