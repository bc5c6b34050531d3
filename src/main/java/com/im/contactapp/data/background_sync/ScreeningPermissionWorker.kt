/*
 * Background job that resets the stored search-attempt counter, refreshes number suggestions and
 * may post one collapsible notification. If CallUtils.needsCallScreeningRole returns false, it
 * posts the caller-role notification. Otherwise it posts the overlay notification only when
 * overlay drawing is not allowed. The job always reports success.
 */
package com.im.contactapp.data.background_sync

import analytics.Analytics.logEvent
import android.content.Context
import android.provider.Settings
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.calls.CallUtils
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.ContactApplication
import com.im.contactapp.data.fcm.NotificationHelper

class ScreeningPermissionWorker(private val appContext : Context, workerParams: WorkerParameters) : CoroutineWorker(appContext,workerParams) {
    override suspend fun doWork(): Result {
        (appContext as ContactApplication).dataStoreServiceService.dataStore.setInt(
            "SEARCH_ATTEMPTED_COUNT", 0)

        appContext.numberDataService.refreshSuggestions()
        val isDefaultApp = CallUtils.needsCallScreeningRole(appContext)
        if (isDefaultApp.not())
        {
            Log.d(ScreeningPermissionWorker::class.simpleName.toString(), "Screening permission not granted showing notification to enable")
            logEvent("callerRoleNotification")
            NotificationHelper.createCollapsibleNotification(appContext, action = NotificationHelper.Action.CALLER_ROLE)
        }
        else
        {
            var canDrawOverlays = false

            // Any exception from the overlay check is swallowed and leaves canDrawOverlays false,
            // so a failed check also posts the overlay notification.
            try {
                canDrawOverlays = Settings.canDrawOverlays(appContext)
            } catch (_: Exception) {
            }

            if (!canDrawOverlays) {
                logEvent("overlayNotification")
                Log.d(ScreeningPermissionWorker::class.simpleName.toString(), "overlay permission not granted showing notification to enable")
                val title = appContext.getString(R.string.overlay_permission_notify_title)
                val bodyMessage = appContext.getString(R.string.overlay_permission_notify_msg)
                NotificationHelper.createCollapsibleNotification(appContext, title, bodyMessage, NotificationHelper.Action.OVERLAY_PERMISSION)
            }
        }
        return Result.success()
    }
}
