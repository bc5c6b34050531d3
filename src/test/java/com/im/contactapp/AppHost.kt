package com.im.contactapp

import android.app.Application
import android.content.ComponentName
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/**
 * What the phone gives the started app and Robolectric does not: a binder for Firebase's session
 * service (bound when the first activity starts), and a printing handler for background errors in
 * place of Crashlytics', which ends the JVM. [permissions] are granted before the app's activities start.
 */
class AppHost(private vararg val permissions: String) : ExternalResource() {
    override fun before() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The handler is replaced for the rest of the JVM and never put back.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        // Binding the sessions service returns this binder; messages sent to it are ignored by the
        // plain Handler.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"),
            Messenger(Handler(Looper.getMainLooper())).binder
        )
        // Permissions are granted here, before the activity rule starts any activity.
        shadowOf(app).grantPermissions(*permissions)
    }
}

/** Waits until the started app shows [text]; a screen in transition can have no semantics yet, so it looks again. */
fun ComposeTestRule.waitForText(text: String, timeoutMillis: Long = 30_000) = waitUntil(timeoutMillis) {
    // Fetching nodes throws while no compose hierarchy is attached; that counts as not found yet.
    runCatching { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }.getOrDefault(false)
}

/** Runs the main looper until [condition] holds, [timeoutMillis] at most, for work the app hands to it from other threads. */
fun waitOnMainLooper(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
    // Returns quietly on timeout, so the caller must check the condition itself.
    val end = System.currentTimeMillis() + timeoutMillis
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
