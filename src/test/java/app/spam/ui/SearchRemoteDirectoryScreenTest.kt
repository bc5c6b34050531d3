package app.spam.ui

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.contacts.FirestoreDataServiceImpl
import app.contacts.SpamInfoProviderImpl
import app.contacts.SuggestionsInfoProviderImpl
import app.contacts.TrueCallerApi
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.firestore.FirebaseFirestore
import com.im.ads.database.AdsDatabase
import com.im.ads.repository.AdsRepository
import com.im.ads.viewmodel.AdsViewModel
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.DataStoreServiceServiceImpl
import com.im.contactapp.data.database.ContactDatabase
import com.im.contactapp.data.database.entities.NumberSearchedToRemote
import com.im.contactapp.presentation.gloabal_search.RemoteDirectoryViewModel
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import numberlookup.NumberLookupServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import premium.PremiumState
import java.util.Calendar
import java.util.GregorianCalendar
import remotelog.HawkEyeLogger

/** The Remote search tab (route REMOTE_SEARCH_SCREEN/{SEARCH_SELECTED_NUMBER}) over the Firestore stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w400dp-h1600dp")
class SearchRemoteDirectoryScreenTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = Room.databaseBuilder(context, ContactDatabase::class.java, "contact_database")
        .allowMainThreadQueries().build()
    private val adsDb = Room.inMemoryDatabaseBuilder(context, AdsDatabase::class.java).build()
    /**
     * The lookup server answers the number-lookup calls locally and is closed in tearDown.
     */
    private val server = NumberLookupServer()
    private var viewModel: RemoteDirectoryViewModel? = null

    // The compose rule starts a bare ComponentActivity, which the app's manifest does not declare.
    @get:Rule(order = 0)
    val activityDeclared = object : ExternalResource() {
        override fun before() {
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1)
    val compose = createComposeRule()

    /**
     * The handler is captured before the test replaces it, so tearDown can put it back.
     */
    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler)
        // Cancelling the view model's scope stops its coroutines before the databases close under
        // them.
        viewModel?.viewModelScope?.cancel()
        PremiumState.premium.value = false
        server.close()
        db.close()
        adsDb.close()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        try {
            // Each poll idles the main looper, because results from background threads are posted
            // to it.
            compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); done() }
        } catch (e: Throwable) {
            val model = viewModel
            val tree = compose.onAllNodes(isRoot()).fetchSemanticsNodes().joinToString("\n") { it.printTree() }
            throw AssertionError(
                "timed out: $what; detail=${model?.numberDetailState?.value} sheetFlag=${model?.isDetailLoading?.value} " +
                    "loading=${model?.isSpamLoading?.value} error='${model?.errorMessage?.value}'\n$tree", e
            )
        }
    }

    /** Steps the paused clock 1 s in frames, so that animations and the buttons' deferred clicks finish. */
    private fun settle() = repeat(60) {
        // 60 frames of about 16 ms step roughly one second.
        compose.mainClock.advanceTimeByFrame()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun SemanticsNode.printTree(indent: String = ""): String =
        indent + config.toString() + "\n" + children.joinToString("") { it.printTree("$indent  ") }

    private val number = "+919855555555"

    /** Searches [number] on the tab, checks the sheet and the history, and opens the review dialog; returns the callApp store. */
    private fun searchAndOpenTheReview(): FirebaseFirestore {
        // FirebaseApp.initializeApp fails for a name already in use, so apps left by an earlier
        // test are cleared first.
        FirebaseApp.clearInstancesForTest()
        val options = FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test")
            .setApiKey("test-key").build()
        // Only the named apps the services use (Remote Config is a stand-in without an app): the
        // default app would start Firebase Sessions with the activity.
        val callApp = FirebaseFirestore.getInstance(FirebaseApp.initializeApp(context, options, "callApp"))
        val loveCalc = FirebaseFirestore.getInstance(FirebaseApp.initializeApp(context, options, "loveCalc"))
        val vao = FirebaseFirestore.getInstance(FirebaseApp.initializeApp(context, options, "vao"))
        val lookup = TrueCallerApi(server.baseUrl)
        val logger = object : HawkEyeLogger {
            override fun reportFailure(failureType: String?, errorId: String?, errorMsg: String, extras: String?) {}
        }
        val dao = db.suggestionDao()
        val firestore = FirestoreDataServiceImpl(context, vao, callApp, loveCalc, dao, logger, lookup)
        runBlocking {
            // Seven SPAM reports for the number make the sheet show a count of 7.
            repeat(7) { callApp.collection("SPAM_NUMBERS").add(mapOf("phNumber" to number, "spamType" to "SPAM")).await() }
            callApp.collection("SUGGESTED_NAME").add(mapOf("phNumber" to number, "name" to "Loan Desk")).await()
        }
        val model = RemoteDirectoryViewModel(
            dao,
            firestore,
            DataStoreServiceServiceImpl(context),
            SpamInfoProviderImpl(dao, context, callApp, loveCalc, lookup, lookup, firestore),
            SuggestionsInfoProviderImpl(dao, context, callApp, loveCalc, lookup, vao)
        ).also { viewModel = it }
        // A premium user sees no ad slots, so the screen is tested without the ad SDK views.
        PremiumState.premium.value = true
        // A background error must not reach a crash reporter's handler, which ends the JVM; it is
        // printed instead.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }

        compose.setContent {
            SearchRemoteDirectoryScreen(model, {}, "", AdsViewModel(AdsRepository(adsDb)))
        }

        // Too short a number is refused with the error message above the search box.
        compose.onNode(hasSetTextAction()).performTextInput("1234")
        // The search button is the only clickable node with an empty content description.
        compose.onNode(hasClickAction() and hasContentDescription("")).performClick()
        compose.onNodeWithText(context.getString(R.string.error_min_size_to_search)).assertExists()

        // Type the number and press the search button beside it.
        compose.onNode(hasSetTextAction()).performTextReplacement(number)
        compose.onNode(hasClickAction() and hasContentDescription("")).performClick()

        // The detail sheet shows the name (stored lower-case) and the 7 reports.
        waitFor("the number's detail") { model.numberDetailState.value != null }
        // The name was stored as "Loan Desk" and is shown as "loan desk".
        waitFor("the detail sheet") { compose.onAllNodesWithText("loan desk").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(context.getString(R.string.reported)).assertExists()
        compose.onNodeWithText("7").assertExists()
        // The search is stored in Room and listed in the history under the sheet, with the name.
        waitFor("the history row") { model.searchHistory.value.any { it.phNumber == number } }
        // Two matches mean the name shows both in the sheet and in the history row.
        waitFor("the history row's name") { compose.onAllNodesWithText("loan desk").fetchSemanticsNodes().size == 2 }
        // Room holds exactly one searched number; "1234" was refused and never stored.
        assertEquals(listOf(number), runBlocking { dao.getNumbersToRemote() }.map { it.phNumber })

        // The clock is stepped by hand from here: with the review dialog open, Compose does not
        // report idle while the clock runs by itself.
        compose.mainClock.autoAdvance = false
        compose.onNodeWithText(context.getString(R.string.review__number)).performClick()
        settle()
        return callApp
    }

    private fun submittedReview(callApp: FirebaseFirestore): Map<String, Any?> {
        compose.onNodeWithText(context.getString(R.string.submit)).performClick()
        settle()
        // The review lands in Firestore's NUMBER_DETAILS with the number it was made for.
        waitFor("the review in Firestore") {
            // With autoAdvance off, the clock is stepped on each poll so the submit work can go
            // on.
            compose.mainClock.advanceTimeByFrame()
            runBlocking { callApp.collection("NUMBER_DETAILS").whereEqualTo("phNumber", number).get().await() }
                .documents.isNotEmpty()
        }
        // single() also fails if the review was written more than once.
        return runBlocking { callApp.collection("NUMBER_DETAILS").whereEqualTo("phNumber", number).get().await() }
            .documents.single().data!!
    }

    @Test
    fun aSearchShowsTheSpamInfoAndTheSpamReportReachesFirestore() {
        val callApp = searchAndOpenTheReview()
        // Report the number as SPAM from a business caller. The text fields are left empty: a
        // focused field's blinking cursor keeps Compose from ever reporting idle.
        compose.onNodeWithText("SPAM").performClick()
        settle()
        compose.onNodeWithText("Business").performClick()
        settle()
        val review = submittedReview(callApp)
        assertEquals("SPAM", review["callType"])
        assertEquals("Business", review["callerType"])
        // Fields left empty are stored as empty strings, not left out.
        assertEquals("", review["suggestedName"])
        assertEquals("", review["comment"])
    }

    @Test
    fun aHistoryRowShowsTheCalendarYearAndA12HourTime() {
        // Calendar months start at 0, and the time is taken in the default time zone; 15:05 must
        // show as 03:05 PM.
        val time = GregorianCalendar(2024, Calendar.DECEMBER, 30, 15, 5).timeInMillis
        // The search time is kept as the milliseconds written as a string.
        compose.setContent { SearchedNumberItem(NumberSearchedToRemote(number, time.toString()), emptyMap(), emptyMap()) {} }
        compose.onNodeWithText("30 Dec 2024 03:05 PM").assertExists()
    }
}
