/*
 * Background WorkManager job that first checks READ_CONTACTS and fails at once if it is not
 * granted. With the permission, it waits for the first saved-contacts list from the local contact
 * service and then asks the number service to sync contacts. It reports success only after
 * syncContacts returns.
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
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.take
import app.util.DebugLog

class ContactsSyncWorker(val appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        if (ContextCompat.checkSelfPermission(
                appContext,
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Log.d(ContactsSyncWorker::class.simpleName.toString(), "reading contacts from WorkManager failed")
            return Result.failure()
        }
        // The cast requires the application object to be ContactApplication; any other Application
        // class makes it throw ClassCastException.
        val application = appContext.applicationContext as ContactApplication
        // syncContacts on the next step runs only after this collect returns.
        // The first list only: the flow goes on emitting while the contacts change.
        application.localContactDataService.observeSavedContacts(true).take(1).collect(object : FlowCollector<List<*>> {
            override suspend fun emit(value: List<*>) {
                // Only the size of the list is logged; the contacts themselves are not used.
                DebugLog.log(ContactsSyncWorker::class.java,"contact fetched from worker ${value.size}")
            }
        })
        application.numberDataService.syncContacts()
        Log.d(ContactsSyncWorker::class.simpleName.toString(), "reading contacts from WorkManager success")
        return Result.success()
    }
}
