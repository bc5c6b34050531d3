package com.im.contactapp

import android.Manifest
import android.app.NotificationManager
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The program started as a phone starts it: Android creates ContactApplication, then the launcher
 * activity MainActivity. `mvn test -Dtest=AppStartTest` is also the start command: it writes the
 * first screen, at a phone's size, to app/target/start-screen.png and prints the texts on it.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class AppStartTest {
    private val app = ApplicationProvider.getApplicationContext<ContactApplication>()

    /**
     * Order 0 sets up the host before the compose rule launches MainActivity.
     */
    @get:Rule(order = 0)
    val host = AppHost()

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startCreatesServicesWorkersChannelAndShortcutsAndOpensOnboarding() {
        assertNotNull(app.localContactDataService)
        assertNotNull(app.getSystemService(NotificationManager::class.java)!!.getNotificationChannel("call.app.secure.channel"))
        // The dynamic shortcuts must come in this order.
        assertEquals(listOf("feedback", "dont_unistall"), app.getSystemService(ShortcutManager::class.java)!!.dynamicShortcuts.map { it.id })
        // The sync worker is enqueued asynchronously after start, so the test waits for it.
        compose.waitUntil(10_000) {
            WorkManager.getInstance(app).getWorkInfosForUniqueWork("ContactsSyncWorker").get().isNotEmpty()
        }
        // No permission is held yet, so the onboarding page opens.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Allow", substring = true).fetchSemanticsNodes().isNotEmpty() }
        printScreen()
    }

    private fun printScreen() {
        compose.waitForIdle()
        val view = compose.activity.window.decorView
        // NATIVE graphics mode makes this draw real pixels into the bitmap.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The relative path resolves against the working directory, which is the module directory
        // under Maven.
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Walks the unmerged tree level by level and collects every node's Text values.
        val texts = compose.onRoot(useUnmergedTree = true).fetchSemanticsNode().let { root ->
            generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
                .flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }.map { it.text }.toList()
        }
        println("Screen (target/start-screen.png):\n" + texts.joinToString("\n"))
        // A blank first screen fails the test.
        assertTrue(texts.isNotEmpty())
    }
}
