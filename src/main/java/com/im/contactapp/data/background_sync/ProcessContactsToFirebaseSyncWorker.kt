/*
 * WorkManager job with an empty doWork that always returns success and does no processing of its
 * own.
 */
package com.im.contactapp.data.background_sync

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters

class ProcessContactsToFirebaseSyncWorker(appContext : Context,workerParams: WorkerParameters) : CoroutineWorker(appContext,workerParams) {
    override suspend fun doWork(): Result {
        return Result.success()
    }
}
