/*
 * Builds and removes an ongoing reminder notification with id 100 that asks the user to grant a
 * role or permission. createCollapsibleNotification returns early unless POST_NOTIFICATIONS is
 * granted. Otherwise it posts a big-text notification on "call.app.secure.channel". Tapping the
 * notification or its first action opens TransparentActivity with the chosen Action, and its
 * Dismiss action broadcasts to CancelNotification. That receiver calls cancelNotification, which
 * removes the notification and logs an analytics event. The id 100 appears in both notify and
 * cancel, so changing one means changing the other.
 */
package com.im.contactapp.data.fcm

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log

import analytics.Analytics
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.TransparentActivity

object NotificationHelper {

    /** What the notification's action asks TransparentActivity to request. */
    enum class Action { CALLER_ROLE, OVERLAY_PERMISSION }



    /**
     * Receiver behind the Dismiss action. It passes the default empty screenName and action, so
     * the logged event carries empty strings for both. If context is null, the notification stays.
     */
    class CancelNotification : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            context?.let {
                cancelNotification(it, 100)
            }

        }
    }

    /**
     * Cancels notificationId and then logs a "CancelNotification" event whose bundle holds
     * screen_name, EventType "Click" and content_type. The event is logged even when no
     * notification with that id is showing.
     */
    fun cancelNotification(
        context: Context,
        notificationId: Int = 100,
        screenName: String = "",
        action: String = ""
    ) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notificationId)

        val bundle = Bundle()
        bundle.putString("screen_name", screenName)
        bundle.putString("EventType", "Click")
        bundle.putString("content_type", action)


        Log.i("Analytics", "CancelNotification")
        Analytics.logEvent("CancelNotification", bundle)
    }
    fun createCollapsibleNotification(
        context: Context,
        title: String = "24/7 security from spammers",
        message: String = "Allow us to protect you from spam calls & save your money & time",
        action: Action,
        actionText: String = "Secure Now"
    ) {
       // Without this permission nothing is posted, and the caller gets no signal beyond the debug
       // log.
       if ( ContextCompat.checkSelfPermission(
               context,
               android.Manifest.permission.POST_NOTIFICATIONS
           ) != PackageManager.PERMISSION_GRANTED
       )
       {
           Log.d("NOTIFICATION","createCollapsibleNotification: POST_NOTIFICATIONS not granted")
           return
       }

        val intent = Intent(context, TransparentActivity::class.java).apply {
            // Because of CLEAR_TASK together with NEW_TASK, any existing task for the activity is
            // cleared before TransparentActivity starts.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            // The enum name is sent as text, for example "CALLER_ROLE", so the reading side must
            // match it against Action names exactly.
            putExtra("notificationAction", action.name)
        }
        // Reassigned further down for the Dismiss action; the content intent and the first action
        // capture this activity intent before the reassignment. FLAG_UPDATE_CURRENT puts this
        // call's action into a pending intent left from an earlier reminder.
        var pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // This builder does not create the channel. On Android 8 and later, a notification on a
        // channel that does not exist is not shown.
        val builder = NotificationCompat.Builder(context, "call.app.secure.channel")
        builder.setSmallIcon(R.drawable.ic_launcher)
        builder.setContentTitle(title)


        val bigTextStyle = NotificationCompat.BigTextStyle()
        bigTextStyle.bigText(message)
        builder.setStyle(bigTextStyle)
        builder.setPriority(NotificationCompat.PRIORITY_HIGH)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        builder.setContentIntent(pendingIntent)

        // Not cancelled when tapped, kept as ongoing
        builder.setAutoCancel(false)
        // Ongoing notifications cannot be swiped away. Dismiss, the ten-minute timeout or
        // cancelNotification removes it.
        builder.setOngoing(true)

        //Adding action view
        builder.addAction(
            R.drawable.unblock_cross,
            actionText,
            pendingIntent
        )

        // Plain explicit broadcast to CancelNotification. The intent has no extras, so the
        // receiver always falls back to id 100.
        pendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, CancelNotification::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )
        builder.addAction(
            R.drawable.unblock_cross,
            "Dismiss",
            pendingIntent
        )

        // After 10 minutes (600000 milliseconds) the notification is removed
        builder.setTimeoutAfter(600000L)


        // Show the notification
        Log.d("NOTIFICATION","createCollapsibleNotification: notification triggered")
        val notificationManager = NotificationManagerCompat.from(context)
        // Reposting with id 100 replaces any reminder already showing instead of stacking a second
        // one.
        notificationManager.notify(100, builder.build())
    }

}
