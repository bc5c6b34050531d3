package com.im.contactapp.data.fcm

import ad.u_2
import ad.w_2

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log

import com.im.contactapp.MainActivity

import ff.b_2

import g3.r_2

import h3.a_2

import unnamed.DebugLog

class CallFirebaseMessagingService : b_2() {
/**
 * Set from outside the service before any message arrives; reading it uninitialised throws, and
 * the colour and permission lookups below depend on it.
 */
lateinit var context: Context

    /**
     * Called when a message is received.
     *
     * @param message
     * The received FCM message.
     */
    override fun e(message: w_2) {
        val bundle = message.a
        Log.d(
            CallFirebaseMessagingService::class.simpleName.toString(),
            "From: " + bundle.getString("from")
        )

        // Check if the message contains a data payload.
        if (message.b().isNotEmpty()) {
            DebugLog.log(
                CallFirebaseMessagingService::class.java,
                "Message data payload: ${message.b()}"
            )
        }

        // Firebase allows two types of notifications: Notifications and Data messages
        // Parse them separately as we may be dealing with a notification payload
        var notification = message.c
        // A null notification means no notification payload; only then is a silent data message
        // turned into one.
        if (notification == null) {
            //This may be a data message. Data messages can contain notification data also
            val isSilentNotification = u_2.l(bundle)
            if (isSilentNotification) {
                val silentNotificationType = u_2(bundle)
                notification = w_2.a_2(silentNotificationType)
                // Written back so later readers of the message see the notification built from the
                // data payload.
                message.c = notification
            }
        }

        notification?.let {

            val appName = getString(com.im.block_spam_call_caller_id.R.string.app_name)

            // Creating a channel that already exists with this id is a no-op, so recreating it on
            // every message is harmless.
            val channel = NotificationChannel(
                "call.app.channel",
                appName,
                NotificationManager.IMPORTANCE_DEFAULT,
            )
            val notificationManager =
                getSystemService(NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)

            val intent = Intent(this, MainActivity::class.java)
            val pending = PendingIntent.getActivity(
                this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE
            )

            // Must use the same channel id as the channel created above, otherwise the
            // notification has no channel to post to.
            val notification = Notification.Builder(
                this, "call.app.channel"
            )
                .setContentTitle(it.a)
                .setContentText(it.b)
                .setSmallIcon(com.im.block_spam_call_caller_id.R.drawable.ic_launcher)
                .setContentIntent(pending)
                .setColor(a_2.getColor(context, com.im.block_spam_call_caller_id.R.color.color_2E2E2E))
                .build()

            val notificationManagerCompat = r_2(context)
            // On Android 13 and later posting without POST_NOTIFICATIONS is not allowed, so the
            // post is skipped when the permission is denied.
            if (a_2.checkSelfPermission(
                    context,
                    android.Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {

                // Fixed id 1, so each new message replaces the previous notification instead of
                // stacking.
                notificationManagerCompat.a(1, notification)
            }



            DebugLog.log(CallFirebaseMessagingService::class.java,"Message Notification Body: ${it.b}")
        }
    }

    /**
     * Called when a new token is received.
     */
    override fun f(token: String) {
        DebugLog.log(
            CallFirebaseMessagingService::class.java,
            "new token received token = $token"
        )
    }
}
