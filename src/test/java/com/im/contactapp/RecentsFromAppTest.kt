package com.im.contactapp

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.provider.CallLog
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.foundation.lazy.LazyColumn
import androidx.activity.compose.setContent
import com.im.contactapp.data.models.GenericNumberDetailNetworkModel
import com.im.contactapp.data.models.network.unknow_phn.Comments
import recents.ui.CommentsList
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.datastore.actions.SkipDefaultSpamScreenAction
import app.datastore.actions.SkipOverlayPermissionScreenAction
import com.google.firebase.firestore.FirebaseFirestore
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.DataStoreServiceServiceImpl
import com.im.contactapp.presentation.SeededCallLogProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import premium.PremiumState
import theme.THEME_DARK
import theme.THEME_LIGHT
import java.util.Date

/** The started app over a seeded call log: the recents tab lists it newest first, its chips filter, a row calls and texts, scrolling to the end brings the next page and an empty log asks for a call; the dial button opens the keypad, which searches the log and stays usable beside the results; a recent opens the number's history, whose switch blocks it and whose suggestion sends the typed name; a spam number's history shows no made-up report count and its call icon calls, and a long comment there shows its year and expands in full; the theme stored at an earlier run is shown at start, and the Recents title reads in it and in the light one. */
@RunWith(AndroidJUnit4::class)
// A tall screen, so the rows of the seeded log are composed below the banner and the chips.
@Config(qualifiers = "w400dp-h3000dp")
class RecentsFromAppTest {
    private val app = ApplicationProvider.getApplicationContext<ContactApplication>()

    // The call log is seeded before the activity starts.
    @get:Rule(order = 0)
    val host: RuleChain = RuleChain.outerRule(AppHost(*MainActivity.REQUIRED_PERMISSIONS.toTypedArray()))
        .around(object : TestWatcher() {
            // Runs before the activity rule at order 1, so log, theme and premium flag are in
            // place at start.
            override fun starting(description: Description) {
                // The dark swatch's choice, stored at an earlier run.
                DataStoreServiceServiceImpl(app).dataStore.setInt("APP_THEME_DATA_STORE_KEY", THEME_DARK)
                // Chosen by test name: a renamed test falls back to the three-call log.
                SeededCallLogProvider.calls = when (description.methodName) {
                    "scrollingToTheEndLoadsEveryCallOfALongLog" -> longLog
                    "anEmptyCallLogInvitesToMakeACall" -> emptyList()
                    "aSpamNumbersHistoryShowsNoMadeUpReportCountAndItsCallIconCalls" -> listOf(arrayOf<Any>(1, spamNumber, CallLog.Calls.INCOMING_TYPE, 1_000_000L, 30, "sim1"))
                    else -> SeededCallLogProvider.threeCalls
                }
                // Registered for the call-log authority, so the app's call-log queries read the
                // seeded rows.
                Robolectric.setupContentProvider(SeededCallLogProvider::class.java, CallLog.AUTHORITY)
                // A premium user sees no ad slot among the calls: no house ads are stored here. The
                // app's start has read the store already (PremiumRestartTest), so this sets what it reads.
                DataStoreServiceServiceImpl(app).dataStore.setBoolean("UPGRADED_TO_PREMIUM", true)
                PremiumState.premium.value = true
            }

            override fun finished(description: Description) {
                // Reset, so premium set here does not reach later tests in the same process.
                PremiumState.premium.value = false
                // The dark theme stored for each test here is removed, so the shared store does
                // not pass it on.
                runBlocking { DataStoreServiceServiceImpl(app).dataStore.removeKey("APP_THEME_DATA_STORE_KEY") }
                // The Firestore stand-ins outlive a start: without this, the name one test suggests
                // for +15551234567 is shown for it in place of its number at the next start.
                FirebaseFirestore.resetForTest()
            }
        })

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /** 45 calls of 45 numbers, newest first: more than the first page of 30. */
    private val longLog = (0 until 45).map { arrayOf<Any>(100 + it, number(it), CallLog.Calls.INCOMING_TYPE, 10_000_000L - it * 60_000L, 10, "sim1") }
    /**
     * %04d pads to four digits: index 7 gives +15550000007.
     */
    private fun number(index: Int) = "+1555000%04d".format(index)
    /** Flagged by the built-in spam prefix "140". */
    private val spamNumber = "1405550000"

    @Test
    fun scrollingToTheEndLoadsEveryCallOfALongLog() {
        compose.waitForText(number(0))
        // The vertical axis range singles out the vertical list among the scrollable nodes.
        val list = compose.onNode(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
        // Down the list one number after the other: the 31st to the 45th come with the next page,
        // asked for once the end of the first is reached.
        (0 until 45).forEach { index ->
            compose.waitUntil(30_000) { runCatching { list.performScrollToNode(hasText(number(index))) }.isSuccess }
        }
    }

    @Test
    fun anEmptyCallLogInvitesToMakeACall() {
        compose.waitForText("Make call & see your call history")
    }

    @Test
    fun theDialButtonOpensTheKeypad() {
        compose.waitForText("+15551234567")
        // The overlay and default-spam onboarding pages were skipped (what shows the dial button
        // without the default roles).
        val dataStore = compose.activity.getDataStoreViewModel()
        runBlocking {
            SkipOverlayPermissionScreenAction(dataStore)()
            SkipDefaultSpamScreenAction(dataStore)()
        }
        compose.waitUntil(30_000) { compose.onAllNodesWithContentDescription("Dial").fetchSemanticsNodes().isNotEmpty() }
        // So does the sync-spam banner, never closed before; its close button records the time.
        compose.waitForText(app.getString(R.string.sync_spam_db))
        compose.onNodeWithContentDescription("Close Icon").performClick()
        // The close time reads as 0 or less until the click has stored it.
        compose.waitUntil(30_000) { runBlocking { DataStoreServiceServiceImpl(app).getLong("SYNC_SPAM_BANNER_CLOSED_TIME") } > 0 }
        compose.onNodeWithContentDescription("Dial").performClick()
        compose.waitUntil(30_000) {
            // A query that throws while the keypad opens counts as not yet.
            runCatching { compose.onAllNodesWithTag("dialer_key_1").fetchSemanticsNodes().isNotEmpty() }.getOrDefault(false)
        }
        listOf("1", "2", "3", "4").forEach { compose.onNodeWithTag("dialer_key_$it").performClick() }
        compose.onNodeWithTag("dialer_number").assertTextEquals("1234")
        // Only the number holding "1234" is found.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("+15559876543").fetchSemanticsNodes().isEmpty() }
        compose.waitForText("+15551234567")
        // Beside the results the keypad keeps its keys: back to "1", then on to "15559", which
        // finds only the other number, in its own row (not the first number's, left over).
        repeat(3) { compose.onNodeWithContentDescription("Delete").performClick() }
        listOf("5", "5", "5", "9").forEach { compose.onNodeWithTag("dialer_key_$it").performClick() }
        compose.onNodeWithTag("dialer_number").assertTextEquals("15559")
        compose.waitUntil(30_000) {
            compose.onAllNodesWithText("+15551234567").fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodesWithText("+15559876543").fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun theRecentsTabListsTheLogNewestFirstAndTheMissedChipNarrowsIt() {
        // Two of the three seeded calls are from this number.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("+15551234567").fetchSemanticsNodes().size == 2 }
        // The missed call is the oldest.
        val others = compose.onAllNodesWithText("+15551234567").fetchSemanticsNodes().map { it.boundsInRoot.top }
        val missed = compose.onNodeWithText("+15559876543").fetchSemanticsNode().boundsInRoot.top
        // Newer rows sit higher, so the oldest, missed call has the largest top.
        assertTrue("newest first: $missed below $others", others.all { missed > it })
        compose.onNodeWithText(app.getString(R.string.missed)).performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("+15551234567").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("+15559876543").assertExists()
        // Its row's call and SMS buttons (after share) fire the intents for its number.
        val buttons = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and hasParent(hasText("+15559876543")))
        buttons[1].performClick()
        // nextStartedActivity takes the intent off the queue, so each click is checked on its own.
        assertEquals("tel:+15559876543", shadowOf(compose.activity).nextStartedActivity.dataString)
        buttons[2].performClick()
        assertEquals("smsto:+15559876543", shadowOf(compose.activity).nextStartedActivity.dataString)
    }

    @Test
    fun aRecentOpensItsHistoryAndTheSwitchBlocksTheNumber() {
        compose.waitForText("+15551234567")
        // [0]: this number has two rows.
        compose.onAllNodesWithText("+15551234567", substring = true)[0].performClick()
        compose.waitForText(app.getString(R.string.recents_history))
        // Both calls of this number, not the other number's.
        compose.waitForText(Date(3_000_000L).toString())
        compose.waitForText(Date(1_000_000L).toString())
        // 500,000 ms is the other number's call.
        assertTrue(compose.onAllNodesWithText(Date(500_000L).toString()).fetchSemanticsNodes().isEmpty())
        // The block switch: the one clickable without text beside "Block number".
        compose.onNode(hasClickAction() and hasAnySibling(hasText(app.getString(R.string.block_number))) and !hasText("", substring = true)).performClick()
        compose.waitUntil(30_000) {
            // Read from the local store, not the screen: the block counts only once it is saved.
            runBlocking { app.localContactDataService.getRestrictedNumber("+15551234567") }?.restrictionType == "BLOCKED"
        }
        // The suggested name sent is the one typed, for this number.
        compose.onNodeWithText(app.getString(R.string.suggest_name)).performClick()
        compose.onNode(hasSetTextAction()).performTextInput("Ann")
        // The send button is the one beside the text field.
        compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and hasAnySibling(hasSetTextAction())).performClick()
        compose.waitUntil(30_000) {
            // The suggestion is read back through the service, whose data resetForTest clears in
            // finished.
            runBlocking { app.firestoreDataService.getMyMarkedSuggestName("+15551234567") }?.name == "Ann"
        }
    }

    /** How far the lightest and darkest pixels of the Recents title's box lie apart: its letters against the page. */
    private fun titleContrast(): Float {
        compose.waitForIdle()
        val view = compose.activity.window.decorView
        // The whole window is drawn into a bitmap, since the title's pixels are read.
        val screen = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        // Window bounds match the decor view's bitmap coordinates.
        val box = compose.onNodeWithText(app.getString(R.string.recents)).fetchSemanticsNode().boundsInWindow
        val lum = (box.left.toInt() until box.right.toInt()).flatMap { x ->
            (box.top.toInt() until box.bottom.toInt()).map { y -> Color.luminance(screen.getPixel(x, y)) }
        }
        // Luminance runs from 0 to 1, so more than 0.5 puts the letters over half the scale apart
        // from the page.
        return lum.max() - lum.min()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theStoredThemeIsShownAtStartAndTheRecentsTitleReadsInBothThemes() {
        compose.waitForText("+15551234567")
        val appTheme = compose.activity.getDataStoreViewModel().appTheme
        // Dark comes from the store written in starting, not from a default.
        compose.waitUntil(30_000) { appTheme.intValue == THEME_DARK }
        assertTrue(titleContrast() > 0.5f)
        // Set on the view model's state, the theme changes without a restart.
        appTheme.intValue = THEME_LIGHT
        assertTrue(titleContrast() > 0.5f)
    }

    @Test
    fun aSpamNumbersHistoryShowsNoMadeUpReportCountAndItsCallIconCalls() {
        compose.waitForText(spamNumber)
        compose.onAllNodesWithText(spamNumber, substring = true)[0].performClick()
        compose.waitForText(app.getString(R.string.recents_history))
        // Waits until the number is judged spam, so the report check sees the spam screen, not one
        // still loading.
        compose.waitUntil(30_000) { compose.activity.getRecentsViewModel().uiState.value.numberToIsSpamMapping[spamNumber] == true }
        compose.waitForIdle()
        // No spam detail with a count has arrived.
        assertTrue(compose.onAllNodesWithText("people reported", substring = true).fetchSemanticsNodes().isEmpty())
        // Intents started before are dropped, so the next read is the call icon's.
        shadowOf(compose.activity).clearNextStartedActivities()
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and hasParent(hasText(spamNumber)))[0].performClick()
        // With ?. no started activity fails the equality rather than throwing.
        assertEquals("tel:$spamNumber", shadowOf(compose.activity).nextStartedActivity?.dataString)
    }

    private fun layoutOf(text: String) = mutableListOf<TextLayoutResult>().also {
        // The node's GetTextLayoutResult action fills the list it is given; single() expects one
        // layout.
        compose.onNodeWithText(text, substring = true).fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(it)
    }.single()

    @Test
    // Real text measures, so the lines and the link's place are a phone's.
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLongCommentInTheHistoryListShowsItsYearAndExpandsInFull() {
        compose.waitForText("+15551234567")
        // Made on 30 December 2024 at 12:00 UTC, and longer than four lines.
        val text = "Rang twice a day about a parcel that never came, then hung up. ".repeat(6)
        val detail = GenericNumberDetailNetworkModel("+15551234567", comments = listOf(Comments("Ann", null, text, "SPAM", "1735560000")))
        // As on the history screen, the comments sit in an item of a LazyColumn.
        compose.runOnUiThread { compose.activity.setContent { LazyColumn { item { CommentsList(detail) } } } }
        compose.waitForText("30 Dec 2024 12:00")
        val link = layoutOf("View more")
        // The tap lands on the character two before the text's end, where the link sits.
        compose.onNodeWithText("View more", substring = true).performTouchInput { click(link.getBoundingBox(link.layoutInput.text.length - 2).center) }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("View more", substring = true).fetchSemanticsNodes().isEmpty() }
        // More than four lines: the whole comment, not the cut one.
        assertTrue(layoutOf("parcel").lineCount > 4)
    }
}
