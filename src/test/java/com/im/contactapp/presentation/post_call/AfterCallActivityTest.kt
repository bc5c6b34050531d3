package com.im.contactapp.presentation.post_call

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.CallLog
import android.telecom.TelecomManager
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.Lifecycle
import androidx.room.Room
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.im.contactapp.AppHost
import com.im.contactapp.ContactApplication
import com.im.contactapp.data.database.ContactDatabase
import com.im.contactapp.data.models.MarkNumberSpam
import com.im.contactapp.data.models.MyMarkedSuggestName
import com.im.contactapp.presentation.SeededCallLogProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The post-call screen as Telecom opens it after a call: ACTION_POST_CALL with the number as a tel: Uri in
 * EXTRA_HANDLE. The call log (SeededCallLogProvider) has that number as its newest call.
 */
@RunWith(AndroidJUnit4::class)
class AfterCallActivityTest {
    private val app = ApplicationProvider.getApplicationContext<ContactApplication>()
    private val number = "+15551234567"

    /**
     * AppHost gets the call-log and phone-state permissions. The seeded call log is registered
     * inside it, so it is in place before the compose rule runs and before any launch.
     */
    @get:Rule(order = 0)
    val host: RuleChain = RuleChain.outerRule(AppHost(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE))
        .around(object : ExternalResource() {
            override fun before() {
                Robolectric.setupContentProvider(SeededCallLogProvider::class.java, CallLog.AUTHORITY)
            }
        })

    /**
     * An empty rule starts no activity. Each test launches AfterCallActivity itself through
     * ActivityScenario with the post-call intent.
     */
    @get:Rule(order = 1)
    val compose = createEmptyComposeRule()

    /**
     * This uses the same file name as the app's database, so rows written here are the ones the
     * screen reads. Every call builds a new instance, which the caller must close.
     */
    private fun database() = Room.databaseBuilder(app, ContactDatabase::class.java, "contact_database")
        .allowMainThreadQueries().build()

    private fun launch(): ActivityScenario<AfterCallActivity> = ActivityScenario.launch(
        Intent(TelecomManager.ACTION_POST_CALL).setClass(app, AfterCallActivity::class.java)
            .putExtra(TelecomManager.EXTRA_HANDLE, Uri.fromParts("tel", number, null))
    )

    /**
     * The single ? is bound to number. The result is null when no row matches, so the polling
     * below keeps waiting instead of failing.
     */
    private fun ContactDatabase.value(sql: String): String? =
        openHelper.readableDatabase.query(sql, arrayOf(number)).use { if (it.moveToFirst()) it.getString(0) else null }

    // The lookups finish on IO threads; the main looper is run between checks so the screen collects them.
    private fun waitForText(text: String) = compose.waitUntil(30_000) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun showsTheCallersNameAndSpamReports() {
        database().apply {
            // spamCount 7 is what produces the "7 people reported this number as spam" line
            // checked below.
            runBlocking { suggestionDao().insertMarkedSpam(listOf(MarkNumberSpam(number, "SPAM", spamCount = 7))) }
            suggestionDao().saveMarkedSuggestName(MyMarkedSuggestName(number, "Pizza Place"))
        }.close()
        launch().use {
            waitForText("Pizza Place")
            waitForText("7 people reported this number as spam")
            compose.onNodeWithText(number).assertExists()
        }
    }

    @Test
    fun aLongAgoCallIsNotShownAsSecondsAgoAndResumingAddsNoCollector() {
        launch().use { scenario ->
            // The seeded call was made in 1970.
            waitForText(number)
            // A 1970 call is decades old, so no relative "sec ago" text may appear for it.
            assertTrue(compose.onAllNodesWithText("sec ago", substring = true).fetchSemanticsNodes().isEmpty())
            var count = { 0 }
            // count is a lambda so the subscription count is read later, each time it is called,
            // and not only inside onActivity.
            scenario.onActivity { a -> count = { a.getAfterCallViewModel().uiState.subscriptionCount.value } }
            val once = count()
            // Dropping to STARTED pauses the activity and RESUMED resumes it again. If a collector
            // were added on each resume, the count would rise by 3.
            repeat(3) { scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED) }
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(once, count())
        }
    }

    @Test
    fun markingSpamSuggestingANameAndBlockingAreStoredInRoom() {
        launch().use {
            waitForText("Mark as spam")
            compose.onNodeWithText("Mark as spam").performClick()
            compose.onNodeWithText("Block number").performClick()
            compose.onNodeWithText("Suggest a name").performClick()
            compose.onNode(hasSetTextAction()).performTextInput("Pizza Place")
            compose.onNodeWithContentDescription("Send").performClick()
            // This is opened after the clicks. The writes land off the main thread, so all three
            // rows are polled for together.
            val db = database()
            compose.waitUntil(30_000) {
                shadowOf(Looper.getMainLooper()).idle()
                db.value("SELECT spamType FROM MyMarkedNumberSpam WHERE phNumber = ?") == "SPAM" &&
                    db.value("SELECT restrictionType FROM RestrictedNumberEntity WHERE phNumber = ?") == "BLOCKED" &&
                    db.value("SELECT name FROM MyMarkedSuggestName WHERE phNumber = ?") == "Pizza Place"
            }
            db.close()
        }
    }
}
