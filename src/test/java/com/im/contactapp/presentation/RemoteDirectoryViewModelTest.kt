package com.im.contactapp.presentation

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.contacts.FirestoreDataServiceImpl
import app.contacts.SpamInfoProviderImpl
import app.contacts.SuggestionsInfoProviderImpl
import app.contacts.TrueCallerApi
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.firestore.FirebaseFirestore
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.DataStoreServiceServiceImpl
import com.im.contactapp.data.database.ContactDatabase
import com.im.contactapp.presentation.gloabal_search.RemoteDirectoryViewModel
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import numberlookup.NumberLookupServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import remotelog.HawkEyeLogger

/** The Remote search tab's view model over Room, the Firestore stand-in and the DataStore. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteDirectoryViewModelTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = Room.databaseBuilder(context, ContactDatabase::class.java, "contact_database")
        .allowMainThreadQueries().build()
    private val dao = db.suggestionDao()
    private val server = NumberLookupServer()

    @After
    fun tearDown() {
        server.close()
        db.close()
    }

    /** Runs the main looper until [done] holds or 10 s pass. */
    private fun await(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(what, done())
    }

    @Test
    fun searchingANumberShowsItsSpamInfoAndRecordsItInTheHistory() {
        // Clearing first lets the default and named apps be initialized again. An existing name
        // would throw IllegalStateException.
        FirebaseApp.clearInstancesForTest()
        val options = FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test")
            .setApiKey("test-key").build()
        FirebaseApp.initializeApp(context, options)
        val callApp = FirebaseFirestore.getInstance(FirebaseApp.initializeApp(context, options, "callApp"))
        val loveCalc = FirebaseFirestore.getInstance(FirebaseApp.initializeApp(context, options, "loveCalc"))
        val vao = FirebaseFirestore.getInstance(FirebaseApp.initializeApp(context, options, "vao"))
        val lookup = TrueCallerApi(server.baseUrl)
        val logger = object : HawkEyeLogger {
            override fun reportFailure(failureType: String?, errorId: String?, errorMsg: String, extras: String?) {}
        }
        val firestore = FirestoreDataServiceImpl(context, vao, callApp, loveCalc, dao, logger, lookup)
        val number = "+919844444444"
        runBlocking {
            // Six separate documents for one number. The detail's reportedCount of 6 counts them.
            repeat(6) { callApp.collection("SPAM_NUMBERS").add(mapOf("phNumber" to number, "spamType" to "SPAM")).await() }
            callApp.collection("SUGGESTED_NAME").add(mapOf("phNumber" to number, "name" to "Card Offers")).await()
        }
        val viewModel = RemoteDirectoryViewModel(
            dao,
            firestore,
            DataStoreServiceServiceImpl(context),
            SpamInfoProviderImpl(dao, context, callApp, loveCalc, lookup, lookup, firestore),
            SuggestionsInfoProviderImpl(dao, context, callApp, loveCalc, lookup, vao)
        )

        // Too short a number is refused with the error message and searches nothing.
        viewModel.searchNumber(context, "1234")
        assertEquals(context.getString(R.string.error_min_size_to_search), viewModel.errorMessage.value)

        viewModel.searchNumber(context, number)
        // A valid search clears the earlier error to "".
        assertEquals("", viewModel.errorMessage.value)
        await("the number's detail is shown") { viewModel.numberDetailState.value != null }
        val detail = viewModel.numberDetailState.value!!
        assertEquals(number, detail.phNumber)
        assertTrue(detail.isSpam)
        assertEquals(6L, detail.reportedCount)
        // Checked only once the detail exists, by which time loading has ended.
        assertEquals(false, viewModel.isSpamLoading.value)

        // The search lands in Room's NumberSearchedToRemote and in the history the tab lists.
        await("the search is in the history") { viewModel.searchHistory.value.any { it.phNumber == number } }
        // Exactly one row: one search writes one NumberSearchedToRemote entry.
        assertEquals(listOf(number), runBlocking { dao.getNumbersToRemote() }.map { it.phNumber })
        // Each search counts one attempt (an absent count reads as -1).
        assertEquals(0, runBlocking { viewModel.preferenceSource.getInt("SEARCH_ATTEMPTED_COUNT") })
    }
}
