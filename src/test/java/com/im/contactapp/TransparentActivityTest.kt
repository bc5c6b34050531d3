package com.im.contactapp

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.im.contactapp.data.fcm.NotificationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TransparentActivityTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // The plain Application starts no Firebase, so one is made here; clearing first lets each
        // test initialize the default app again.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(context, FirebaseOptions.Builder().setApplicationId("1:1:android:1")
            .setProjectId("test").setApiKey("test-key").build())
        // Posting notifications needs this permission from API 33.
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val manager = context.getSystemService(NotificationManager::class.java)!!
        // The reminder's channel, made here as no app start runs.
        manager.createNotificationChannel(android.app.NotificationChannel("call.app.secure.channel", "secure", NotificationManager.IMPORTANCE_HIGH))
    }

    @Test
    fun reminderActionRequestsTheScreeningRoleAndTheResultCancelsTheReminder() {
        NotificationHelper.createCollapsibleNotification(context, action = NotificationHelper.Action.CALLER_ROLE)
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        assertEquals(1, notifications.allNotifications.size)

        // Marked available so the activity can ask for the call-screening role.
        shadowOf(context.getSystemService(RoleManager::class.java)).addAvailableRole(RoleManager.ROLE_CALL_SCREENING)
        val intent = Intent(context, TransparentActivity::class.java).putExtra("notificationAction", "CALLER_ROLE")
        val controller = Robolectric.buildActivity(TransparentActivity::class.java, intent).setup()
        // setup() takes the activity to resumed, so the role request has already been started.
        val request = shadowOf(controller.get()).nextStartedActivityForResult
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.intent.action)

        // RESULT_OK comes back for the same request intent.
        shadowOf(controller.get()).receiveResult(request.intent, android.app.Activity.RESULT_OK, null)
        assertTrue(notifications.allNotifications.isEmpty())
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun aSecondReminderTapCarriesItsOwnAction() {
        NotificationHelper.createCollapsibleNotification(context, action = NotificationHelper.Action.CALLER_ROLE)
        NotificationHelper.createCollapsibleNotification(context, action = NotificationHelper.Action.OVERLAY_PERMISSION)
        // Both reminders post under id 100, so the one read is the second; its tap must carry its
        // own action.
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(100)
        assertEquals("OVERLAY_PERMISSION", shadowOf(posted.contentIntent).savedIntent.getStringExtra("notificationAction"))
    }
}
