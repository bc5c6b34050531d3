/*
 * Background job that asks RemoteConfigHolder for custom ads and hands each list its callback
 * delivers to the app's customAdsHelper for insertion.
 */
package com.im.contactapp.data.background_sync

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.im.contactapp.ContactApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import remoteconfig.RemoteConfigHolder

class CustomAdsSyncer (private  val appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {
    /**
     * This scope runs on the IO dispatcher and is not tied to the worker, so inserts started from
     * the callback are not cancelled when the worker stops.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    override suspend fun doWork(): Result {
        Log.i("CustomAdsSyncer", "CustomAdsSyncer doworkr")
        val application = appContext.applicationContext as ContactApplication

        // Use remoteConfig instance to fetch custom ads
        RemoteConfigHolder.fetchCustomAds { customAdsList ->
            scope.launch {
                Log.i("CustomAdsSyncer", "CustomAdsSyncer inserting ads $customAdsList")
                application.customAdsHelper.insertCustomAds(customAdsList)
            }
        }

        // Success is returned right after the callback is registered, without waiting for the
        // fetch or the insert.
        return Result.success()

    }
}
