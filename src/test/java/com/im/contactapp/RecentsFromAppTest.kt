package com.im.contactapp

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CallLog
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.datastore.actions.SkipDefaultSpamScreenAction
import app.datastore.actions.SkipOverlayPermissionScreenAction
import com.im.contactapp.data.DataStoreServiceServiceImpl
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import premium.PremiumState

/** Three calls of two numbers; like the phone's call log it answers a `number=?` selection with that number's calls only. */
class NumberCallLogProvider : ContentProvider() {
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        MatrixCursor(arrayOf(CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION)).apply {
            listOf(
                arrayOf<Any>(3, "+15551234567", CallLog.Calls.INCOMING_TYPE, 3_000_000L, 60),
                arrayOf<Any>(2, "+15559876543", CallLog.Calls.MISSED_TYPE, 2_000_000L, 0),
                arrayOf<Any>(1, "+15551234567", CallLog.Calls.OUTGOING_TYPE, 1_000_000L, 30)
            ).filter { selection != "number=?" || it[1] == selectionArgs?.firstOrNull() }.forEach { addRow(it) }
        }
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}

/** The started app over a seeded call log: the dial button opens the keypad (J6). */
@RunWith(AndroidJUnit4::class)
// A tall screen, so the rows of the seeded log are composed below the banner and the chips.
@Config(qualifiers = "w400dp-h3000dp")
class RecentsFromAppTest {
    private val app = ApplicationProvider.getApplicationContext<ContactApplication>()

    // The call log is seeded before the activity starts.
    @get:Rule(order = 0)
    val host: RuleChain = RuleChain.outerRule(AppHost(*MainActivity.REQUIRED_PERMISSIONS.toTypedArray()))
        .around(object : ExternalResource() {
            override fun before() {
                Robolectric.setupContentProvider(NumberCallLogProvider::class.java, CallLog.AUTHORITY)
                // A premium user sees no ad slot among the calls: no house ads are stored here. The
                // app reads the stored flag at start.
                DataStoreServiceServiceImpl(app).dataStore.setBoolean("UPGRADED_TO_PREMIUM", true)
                PremiumState.premium.value = true
            }

            override fun after() {
                PremiumState.premium.value = false
            }
        })

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    private fun waitForText(text: String) = compose.waitUntil(30_000) {
        // A screen in transition can have no semantics yet: look again.
        runCatching { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }.getOrDefault(false)
    }

    @Test
    fun theDialButtonOpensTheKeypad() {
        waitForText("+15551234567")
        // The overlay and default-spam onboarding pages were skipped (what shows the dial button
        // without the default roles).
        val dataStore = compose.activity.getDataStoreViewModel()
        runBlocking {
            SkipOverlayPermissionScreenAction(dataStore)()
            SkipDefaultSpamScreenAction(dataStore)()
        }
        compose.waitUntil(30_000) { compose.onAllNodesWithContentDescription("Dial").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithContentDescription("Dial").performClick()
        compose.waitUntil(30_000) {
            runCatching { compose.onAllNodesWithTag("dialer_key_1").fetchSemanticsNodes().isNotEmpty() }.getOrDefault(false)
        }
        listOf("1", "2", "3", "4").forEach { compose.onNodeWithTag("dialer_key_$it").performClick() }
        compose.onNodeWithTag("dialer_number").assertTextEquals("1234")
    }
}
