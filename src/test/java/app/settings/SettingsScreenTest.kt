package app.settings

import android.app.Application
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.semantics.SemanticsNode
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.contact.nav.BlockNumberAction
import app.contact.nav.UnblockPrefixesAction
import app.contact.nav.BlockRobotCallsToggleAction
import app.contact.nav.SilentIncomingCallsToggleAction
import app.contact.nav.BlockUnknownNumbersToggleAction
import app.contact.nav.SilentRobotCallsToggleAction
import app.contacts.LocalContactDataServiceImpl
import app.contacts.SpamDataSource
import app.ui.screens.ScheduleRestrictEditor
import com.im.ads.database.AdsDatabase
import com.im.ads.repository.AdsRepository
import com.im.ads.viewmodel.AdsViewModel
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.DataStoreServiceServiceImpl
import com.im.contactapp.data.database.ContactDatabase
import com.im.contactapp.data.models.CallInDateRangeRestrictType
import com.im.contactapp.data.models.RestrictContactInRange
import com.im.contactapp.data.models.SettingsFlagsModel
import com.im.contactapp.presentation.DataStoreViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import premium.PremiumState
import remotelog.HawkEyeLogger
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.Date

/** The settings screen (settingsContent) with the nav handlers writes DataStore and Room. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsScreenTest {

    /**
     * The main looper runs the test, so the waits below read DataStore and Room from this thread.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * allowMainThreadQueries lets the DAO reads inside runBlocking and waitUntil run on the test
     * thread without Room refusing them.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, ContactDatabase::class.java).allowMainThreadQueries().build()
    private val adsDb = Room.inMemoryDatabaseBuilder(context, AdsDatabase::class.java).build()

    // The compose rule starts a bare ComponentActivity, which the app's manifest does not declare.
    @get:Rule(order = 0)
    val activityDeclared = object : ExternalResource() {
        override fun before() {
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @After
    fun close() {
        // PremiumState is shared by every test in the JVM; turning it off means the next test
        // starts as a free user.
        PremiumState.premium.value = false
        db.close()
        adsDb.close()
    }

    private fun newViewModel(): DataStoreViewModel {
        // Every call on this SpamDataSource fails the test, so the settings flows checked here
        // must stay on DataStore and Room.
        val noFirestore = Proxy.newProxyInstance(
            SpamDataSource::class.java.classLoader, arrayOf(SpamDataSource::class.java)
        ) { _, method, _ -> throw AssertionError("SpamDataSource.${method.name} not expected") } as SpamDataSource
        val logger = object : HawkEyeLogger {
            override fun reportFailure(failureType: String?, errorId: String?, errorMsg: String, extras: String?) {}
        }
        return DataStoreViewModel(
            DataStoreServiceServiceImpl(context),
            LocalContactDataServiceImpl(context, db.restrictedNumberDao(), noFirestore, logger, db.suggestionDao())
        )
    }

    /** The clickable nodes level with [node] and right of its left edge, leftmost first. */
    private fun SemanticsNodeInteractionCollection.rightOf(node: SemanticsNode): List<SemanticsNode> =
        fetchSemanticsNodes().filter {
            // A node counts as being on the row when its vertical centre lies strictly inside the
            // title's top and bottom.
            val mid = it.boundsInRoot.center.y
            mid > node.boundsInRoot.top && mid < node.boundsInRoot.bottom && it.boundsInRoot.left > node.boundsInRoot.left
        }.sortedBy { it.boundsInRoot.left }

    @Test
    fun blockRobotCallsIsStoredAndABlockedPrefixIsAddedAndRemoved() {
        // A premium user sees no ad slot, so the screen is tested without the ad SDK views.
        PremiumState.premium.value = true
        val model = newViewModel()
        val store = DataStoreServiceServiceImpl(context)
        // The flag starts off, so the wait below can only pass once the tap has turned it on.
        runBlocking { store.saveBoolean("BLOCK_ALL_ROBOT_CALL_DATA_STORE_KEY", false) }
        compose.setContent {
            val flags by model.settingsFlags.collectAsState()
            settingsContent(
                flags, BlockRobotCallsToggleAction(model), SilentRobotCallsToggleAction(model), SilentIncomingCallsToggleAction(model),
                BlockUnknownNumbersToggleAction(model), {}, {}, {}, 1, {}, {}, AdsViewModel(AdsRepository(adsDb)),
                BlockNumberAction(context, model), UnblockPrefixesAction(model)
            )
        }

        // The switch sits on the row of its title.
        val title = compose.onNodeWithText(context.getString(R.string.block_all_robot_calls)).fetchSemanticsNode()
        // The switch is the rightmost clickable node on the title's row.
        val switch = compose.onAllNodes(hasClickAction()).rightOf(title).last()
        // The switch carries no text, so it is matched by its semantics id.
        compose.onNode(SemanticsMatcher("the switch") { it.id == switch.id }).performClick()
        compose.waitUntil(5_000) { runBlocking { store.fetchAllSettingsFlags().shouldBlockAllRobotCall } }

        // Add the prefix 140 in the dialog; it is stored as a REGEX_BLOCKED row.
        compose.onNodeWithText(context.getString(R.string.block_numbers_start_with, "XXXX")).performClick()
        // The dialog's text field appears after a recomposition, so the test waits for it.
        compose.waitUntil(5_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput("140")
        val field = compose.onNode(hasSetTextAction()).fetchSemanticsNode()
        // The add button has an empty content description; single() fails unless exactly one such
        // button lies right of the field.
        val add = compose.onAllNodes(hasClickAction() and hasContentDescription("")).fetchSemanticsNodes()
            .filter { it.boundsInRoot.left >= field.boundsInRoot.right }.single()
        compose.onNode(SemanticsMatcher("the add button") { it.id == add.id }).performClick()
        // The prefix is read back from Room, not from the screen.
        compose.waitUntil(5_000) { runBlocking { model.localContactService.getRegexBlockedNumbers() } == listOf("140") }

        // Select its chip and press Done: the row is deleted.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("140") and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        // Excluding set-text nodes skips the field, which may still hold "140", and clicks the
        // chip.
        compose.onNode(hasClickAction() and hasText("140") and !hasSetTextAction()).performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText(context.getString(R.string.done)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(context.getString(R.string.done)).performClick()
        // Done deletes the selected row, so the list ends empty.
        compose.waitUntil(5_000) { runBlocking { model.localContactService.getRegexBlockedNumbers() }.isEmpty() }
    }

    @Test
    fun flagsLoadedAfterTheScreenIsShownAreTurnedOffByOneTap() {
        PremiumState.premium.value = true
        val flags = MutableStateFlow(SettingsFlagsModel())
        val sent = mutableListOf<String>()
        compose.setContent {
            settingsContent(
                flags.collectAsState().value, {}, {}, {}, { sent += "unknown $it" }, {}, {}, {}, 1, {},
                { sent += "announce $it" }, AdsViewModel(AdsRepository(adsDb)), {}, {}
            )
        }
        // Flags are emitted after the first composition, so each switch must follow the later
        // value for one tap to send false.
        flags.value = SettingsFlagsModel(shouldBlockUnknownNumbers = true, shouldAnnounceCallerName = true)
        compose.waitForIdle()
        for (title in listOf(R.string.annouce_caller_name, R.string.block_numbers_not_in_contact)) {
            val row = compose.onNodeWithText(context.getString(title)).fetchSemanticsNode()
            val switch = compose.onAllNodes(hasClickAction()).rightOf(row).last()
            compose.onNode(SemanticsMatcher("the switch") { it.id == switch.id }).performClick()
        }
        // The order follows the loop: the caller-name switch is tapped before the unknown-numbers
        // switch.
        assertEquals(listOf("announce false", "unknown false"), sent)
    }

    @Test
    fun aLoadedRangeWhoseEndTimeIsMovedBeforeItsStartIsNotSaved() {
        // Start and end fall on today's date, so only the times decide whether the range is valid.
        val today = SimpleDateFormat("dd-MM-yyyy").format(Date())
        val loaded = RestrictContactInRange(today, today, 9, 0, 18, 0, CallInDateRangeRestrictType.SILENT)
        var saved: RestrictContactInRange? = null
        compose.setContent { ScheduleRestrictEditor({ saved = it }, loaded) }
        // The end time is shown with unpadded minutes, 18:00 as "18:0".
        compose.onNodeWithText("18:0").performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        // 08:00 is before the 09:00 start.
        picker.updateTime(8, 0)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The picker's result is posted to the main looper; idling runs it before Save is pressed.
        shadowOf(Looper.getMainLooper()).idle()
        compose.onNodeWithText(context.getString(R.string.save)).performClick()
        assertEquals(context.getString(R.string.start_time_not_less_than_end_time), ShadowToast.getTextOfLatestToast())
        // The save callback is never called for the refused range.
        assertNull(saved)
    }
}
