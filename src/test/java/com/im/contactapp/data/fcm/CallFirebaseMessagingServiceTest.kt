package com.im.contactapp.data.fcm

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.im.contactapp.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallFirebaseMessagingServiceTest {
    @Test
    fun dataMessageWithNotificationDataPostsANotificationThatOpensMainActivity() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Granted before the message arrives. The post is checked right after onMessageReceived,
        // with no looper idling.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val data = Bundle().apply {
            // "gcm.n.e" = "1" flags the bundle as holding a notification part. Title and body are
            // read from the other gcm.n.* keys.
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Spam alert")
            putString("gcm.n.body", "New spam numbers")
        }
        Robolectric.setupService(CallFirebaseMessagingService::class.java).onMessageReceived(RemoteMessage(data))

        // 1 is the id the notification is posted under. Otherwise getNotification returns null and
        // the next line throws.
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(1)
        assertEquals("call.app.channel", posted.channelId)
        assertEquals("Spam alert", shadowOf(posted).contentTitle.toString())
        // The content PendingIntent's saved intent must name MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component?.className)
    }
}
