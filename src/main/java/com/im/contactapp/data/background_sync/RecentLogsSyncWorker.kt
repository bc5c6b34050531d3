/*
 * Background job that only checks whether the call log may be read: without READ_CALL_LOG it logs
 * and fails, and with it it logs and succeeds.
 */
package com.im.contactapp.data.background_sync

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.im.contactapp.ContactApplication

class RecentLogsSyncWorker(val appContext : Context, workerParams: WorkerParameters) : CoroutineWorker(appContext,workerParams) {
    override suspend fun doWork(): Result {
        // The result depends on this permission alone; no call log entries are read in either
        // branch.
        if (ContextCompat.checkSelfPermission(
                appContext,
                Manifest.permission.READ_CALL_LOG
            )!= PackageManager.PERMISSION_GRANTED){
            Log.d(RecentLogsSyncWorker::class.simpleName.toString(), "reading recents logs from WorkManager failed")
            return Result.failure()
        }
        val application = appContext.applicationContext as ContactApplication
        Log.d(RecentLogsSyncWorker::class.simpleName.toString(), "reading recents logs from WorkManager success")
        return Result.success()
    }

}
