/*
 * Background job that needs READ_CONTACTS. With it, the job logs a start event and asks the number
 * service to pull the spam directory. Without it, the job logs a skip event and fails, never
 * reaching the service.
 */
package com.im.contactapp.data.background_sync

import analytics.Analytics.logEvent
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.im.contactapp.ContactApplication

class PullSpamDirectoryWorker(private val appContext : Context, workerParams: WorkerParameters) : CoroutineWorker(appContext,workerParams) {
    override suspend fun doWork(): Result {
        if (ContextCompat.checkSelfPermission(appContext, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            Log.d(PullSpamDirectoryWorker::class.simpleName.toString(),"conditions not met skipping pull for spam")
            logEvent("SPAM_DIRECTORY_SYNC_WORKER_SKIPPED")
            return Result.failure()
        }
        Log.d(PullSpamDirectoryWorker::class.simpleName.toString(),"conditions met starting pull for spam")
        val application = appContext.applicationContext as ContactApplication
        logEvent("SPAM_DIRECTORY_SYNC_WORKER_STARTED")
        // Success is returned once pullSpamDirectory returns; the two event names logged above let
        // skipped and started runs be told apart in analytics.
        application.numberDataService.pullSpamDirectory()
        return Result.success()
    }
}
