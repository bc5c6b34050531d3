/*
 * Background job that checks two conditions: READ_CONTACTS must be granted and
 * CallUtils.needsCallScreeningRole must return true. If either check fails, the job ends with
 * failure before anything is fetched. When both pass, it fetches remote config values, and if the
 * fetched model allows writing it starts spamSyncCoroutine for the application.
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
import app.calls.CallUtils
import com.im.contactapp.ContactApplication
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.util.DebugLog
import app.update.RemoteConfigService

class FirebaseSpamAndSuggestedNamePushWorkerLoveCalc(val appContext : Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {
    override suspend fun doWork(): Result {
        val application = appContext.applicationContext as ContactApplication
        if (ContextCompat.checkSelfPermission(
                appContext,
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED){
            return Result.failure()
        }
        // The job continues only when this check returns true.
        if (!CallUtils.needsCallScreeningRole(appContext)) {
            return Result.failure()
        }
        DebugLog.log(FirebaseSpamAndSuggestedNamePushWorkerLoveCalc::class.java,"reading firebase FirebaseSpamAndSuggestedNamePushWorkerLoveCalc from WorkManager")
        RemoteConfigService.fetchValues(appContext) { model ->
            val log = "firebaseAccess model = $model"
            Log.d(FirebaseSpamAndSuggestedNamePushWorkerLoveCalc::class.simpleName.toString(), log)
            // Writing is allowed only while the configured minimum version is at most 70
            if (model.allowWriteMinAppVersionCode <= 70)
            {
                // GlobalScope is not tied to this worker, so the sync can keep running after
                // doWork has returned success.
                GlobalScope.launch {
                    spamSyncCoroutine(application)
                }
            }
        }
        // Success is reported as soon as fetchValues has been called, whether or not its callback
        // has run yet.
        return Result.success()
    }
}
