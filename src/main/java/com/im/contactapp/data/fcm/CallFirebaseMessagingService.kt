package com.im.contactapp.data.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.im.contactapp.MainActivity

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import app.util.DebugLog

class CallFirebaseMessagingService : FirebaseMessagingService() {
/**
 * The service itself; the colour and permission lookups below use it.
 */
val context: Context get() = this

    /**
     * Called when a message is received.
     *
     * @param message
     * The received FCM message.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        Log.d(
            CallFirebaseMessagingService::class.simpleName.toString(),
            "From: " + message.from
        )

        // Check if the message contains a data payload.
        if (message.data.isNotEmpty()) {
            DebugLog.log(
                CallFirebaseMessagingService::class.java,
                "Message data payload: ${message.data}"
            )
        }

        // Firebase allows two types of notifications: Notifications and Data messages
        // Parse them separately as we may be dealing with a notification payload
        // This may be a data message. Data messages can contain notification data also: when
        // NotificationParams.isNotification accepts the payload, getNotification builds the
        // notification from it.
        val notification = message.notification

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
            notificationManager?.createNotificationChannel(channel)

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
                .setContentTitle(it.title)
                .setContentText(it.body)
                .setSmallIcon(com.im.block_spam_call_caller_id.R.drawable.ic_launcher)
                .setContentIntent(pending)
                .setColor(ContextCompat.getColor(context, com.im.block_spam_call_caller_id.R.color.color_2E2E2E))
                .build()

            val notificationManagerCompat = NotificationManagerCompat.from(context)
            // On Android 13 and later posting without POST_NOTIFICATIONS is not allowed, so the
            // post is skipped when the permission is denied.
            if (ContextCompat.checkSelfPermission(
                    context,
                    android.Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {

                // Fixed id 1, so each new message replaces the previous notification instead of
                // stacking.
                notificationManagerCompat.notify(1, notification)
            }



            DebugLog.log(CallFirebaseMessagingService::class.java,"Message Notification Body: ${it.body}")
        }
    }

    /**
     * Called when a new token is received.
     */
    override fun onNewToken(token: String) {
        DebugLog.log(
            CallFirebaseMessagingService::class.java,
            "new token received token = $token"
        )
    }
}
