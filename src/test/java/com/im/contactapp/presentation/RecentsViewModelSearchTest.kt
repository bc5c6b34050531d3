package com.im.contactapp.presentation

import android.Manifest
import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.CallLog
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.contacts.FirestoreDataServiceImpl
import app.contacts.LocalContactDataServiceImpl
import app.contacts.SpamInfoProviderImpl
import app.contacts.SuggestionsInfoProviderImpl
import app.contacts.TrueCallerApi
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.firestore.FirebaseFirestore
import com.im.contactapp.data.database.ContactDatabase
import com.im.contactapp.data.models.MyMarkedSuggestName
import com.im.contactapp.data.models.RecentCallLogsModel
import com.im.contactapp.presentation.recents.RecentsViewModel
import kotlinx.coroutines.runBlocking
import numberlookup.NumberLookupServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import recents.ui.LastRecentLoader
import recents.ui.LookForMoreNamesCoroutine
import recents.ui.RecentsCollector
import remotelog.HawkEyeLogger
import java.util.Date

/** Three calls of two numbers, the missed one oldest, or the [calls] a test seeds; like the phone's call log it answers a `number=?` selection with that number's calls only, and its `limit` and `offset` parameters with that page. */
class SeededCallLogProvider : ContentProvider() {
    /**
     * Columns in order: _ID, NUMBER, TYPE, DATE, DURATION, PHONE_ACCOUNT_ID. Rows stay in list
     * order (ids 3, 2, 1) whatever sortOrder asks; by DATE the missed call (500 000) is oldest.
     */
    companion object {
        val threeCalls = listOf(
            arrayOf<Any>(3, "+15551234567", CallLog.Calls.INCOMING_TYPE, 3_000_000L, 60, "sim1"),
            arrayOf<Any>(2, "+15559876543", CallLog.Calls.MISSED_TYPE, 500_000L, 0, "sim1"),
            arrayOf<Any>(1, "+15551234567", CallLog.Calls.OUTGOING_TYPE, 1_000_000L, 30, "sim1")
        )
        /**
         * Shared by every test in the JVM. A test that replaces it must set it back to threeCalls.
         */
        var calls = threeCalls
    }
    override fun onCreate() = true
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor =
        MatrixCursor(arrayOf(CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.PHONE_ACCOUNT_ID)).apply {
            // Only the exact selection "number=?" filters. Any other selection, or none, returns
            // every row.
            calls.filter { selection != "number=?" || it[1] == selectionArgs?.firstOrNull() }
                .drop(uri.getQueryParameter("offset")?.toInt() ?: 0)
                .take(uri.getQueryParameter("limit")?.toInt() ?: Int.MAX_VALUE)
                .forEach { addRow(it) }
        }
    /**
     * Read-only: writes are accepted and change nothing.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
}

/** The recents search (route recent_search_contacts_screen) over the call log. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecentsViewModelSearchTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = Room.databaseBuilder(context, ContactDatabase::class.java, "contact_database")
        .allowMainThreadQueries().build()
    private val server = NumberLookupServer()

    @After
    fun tearDown() {
        server.close()
        db.close()
    }

    private fun model(): RecentsViewModel {
        // Clearing first lets model() run again in one JVM. Initializing an app name that already
        // exists throws IllegalStateException.
        FirebaseApp.clearInstancesForTest()
        val options = FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test")
            .setApiKey("test-key").build()
        // A default app plus the three named ones the services take, all with the same options.
        FirebaseApp.initializeApp(context, options)
        val callApp = FirebaseFirestore.getInstance(FirebaseApp.initializeApp(context, options, "callApp"))
        val loveCalc = FirebaseFirestore.getInstance(FirebaseApp.initializeApp(context, options, "loveCalc"))
        val vao = FirebaseFirestore.getInstance(FirebaseApp.initializeApp(context, options, "vao"))
        val lookup = TrueCallerApi(server.baseUrl)
        val logger = object : HawkEyeLogger {
            override fun reportFailure(failureType: String?, errorId: String?, errorMsg: String, extras: String?) {}
        }
        val dao = db.suggestionDao()
        val firestore = FirestoreDataServiceImpl(context, vao, callApp, loveCalc, dao, logger, lookup)
        return RecentsViewModel(
            LocalContactDataServiceImpl(context, db.restrictedNumberDao(), firestore, logger, dao),
            firestore,
            SpamInfoProviderImpl(dao, context, callApp, loveCalc, lookup, lookup, firestore),
            SuggestionsInfoProviderImpl(dao, context, callApp, loveCalc, lookup, vao)
        )
    }

    @Test
    fun searchFindsTheCallsByAPartOfTheirNumber() {
        shadowOf(context).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE)
        // Registered under CallLog.AUTHORITY, so queries to the call log's content URIs reach the
        // seeded provider.
        Robolectric.setupContentProvider(SeededCallLogProvider::class.java, CallLog.AUTHORITY)
        val viewModel = model()

        viewModel.filterSearchRecent("1234")
        val end = System.currentTimeMillis() + 10_000
        // searchQuery turning to "1234" marks the result as published. The loop stops then, or
        // after 10 s.
        while (viewModel.suggestionState.value.searchQuery != "1234" && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // One row per number: the newest call of the only number holding "1234".
        val found = viewModel.suggestionState.value.searchedData
        // +15551234567 has call 3 (INCOMING, date 3 000 000) and call 1 (OUTGOING, date 1 000
        // 000). Only the newer one is kept.
        assertEquals(listOf("+15551234567"), found.map { it.phNumber })
        assertEquals("INCOMING", found.single().dir)

        // A blank query clears the rows.
        viewModel.filterSearchRecent(" ")
        // Runs until 20 s after the first deadline's start. This loop does not idle the main
        // looper.
        while (viewModel.suggestionState.value.searchQuery != " " && System.currentTimeMillis() < end + 10_000) {
            Thread.sleep(20)
        }
        assertTrue(viewModel.suggestionState.value.searchedData.isEmpty())
    }

    private fun call(uid: Int, number: String) =
        RecentCallLogsModel(uid, number, "1", "1000", Date(uid * 1000L), "60", "INCOMING", CallLog.Calls.INCOMING_TYPE, "sim1")

    @Test
    fun aPageOrSuggestedNamesLoadedPublishANewStateAndARepeatedPageAddsNoCall() = runBlocking {
        val viewModel = model()
        val a = call(1, "+15551234567")
        var before = viewModel.uiState.value
        // A page with the loading flag already false.
        RecentsCollector(viewModel).emit(listOf(a))
        // Identity, not equality: a new state object must be published, rather than the old one
        // changed.
        assertNotSame(before, viewModel.uiState.value)
        // The newest calls again, as after a change of the log.
        LastRecentLoader.LastRecentCollector(viewModel).emit(listOf(call(2, "+15559876543"), a))
        // The same page a second time. The assertion after it requires each call once, newest
        // first.
        LastRecentLoader.LastRecentCollector(viewModel).emit(listOf(call(2, "+15559876543"), a))
        assertEquals(listOf(2, 1), viewModel.uiState.value.recents.map { it.uid })
        // Names suggested for a number, its restriction unchanged.
        db.suggestionDao().saveMarkedSuggestName(MyMarkedSuggestName("+15551234567", "Ann"))
        before = viewModel.uiState.value
        LookForMoreNamesCoroutine("+15551234567", viewModel)()
        assertNotSame(before, viewModel.uiState.value)
        // The expected name carries a trailing space, exactly as the view model builds it.
        assertEquals(listOf("Ann "), viewModel.uiState.value.recents.single { it.uid == 1 }.suggestedNames)
    }
}
