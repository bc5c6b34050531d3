package app.contacts

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.im.contactapp.data.database.ContactDatabase
import com.im.contactapp.data.models.MarkNumberSpam
import com.im.contactapp.data.database.entities.OpportunityMissed
import com.im.contactapp.data.models.MyMarkedNumberSpam
import com.im.contactapp.data.models.MyMarkedSuggestName
import com.im.contactapp.data.models.SuggestName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import app.spam.ui.FakeCommentGenerator
import numberlookup.NumberLookupServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import remotelog.HawkEyeLogger

/**
 * SpamInfoProviderImpl and SuggestionsInfoProviderImpl over a Room ContactDatabase, the three
 * Firestore stand-in stores (callApp, loveCalc, vao), Remote Config from setServerValues and the
 * lookup client pointed at the local lookup server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SpamAndSuggestionLookupTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = Room.databaseBuilder(context, ContactDatabase::class.java, "contact_database")
        .allowMainThreadQueries().build()
    private val dao = db.suggestionDao()
    private val server = NumberLookupServer()

    private lateinit var callApp: FirebaseFirestore
    private lateinit var loveCalc: FirebaseFirestore
    private lateinit var vao: FirebaseFirestore
    private lateinit var firestoreService: FirestoreDataServiceImpl
    private lateinit var spamInfo: GenericNumberDataSource
    private lateinit var suggestions: SuggestedNameSource

    @Before
    fun setUp() {
        // Clearing first lets the named apps below be initialized again when another test in the
        // same JVM already created them.
        FirebaseApp.clearInstancesForTest()
        val options = FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test")
            .setApiKey("test-key").build()
        FirebaseApp.initializeApp(context, options)
        callApp = FirebaseFirestore.getInstance(FirebaseApp.initializeApp(context, options, "callApp"))
        loveCalc = FirebaseFirestore.getInstance(FirebaseApp.initializeApp(context, options, "loveCalc"))
        vao = FirebaseFirestore.getInstance(FirebaseApp.initializeApp(context, options, "vao"))
        // A minimum version of 70 keeps both write paths open. Tests that need a closed gate raise
        // it to 71.
        setWriteGate(70)

        // One client on the local server serves both lookup parameters of SpamInfoProviderImpl and
        // the other services.
        val lookup = TrueCallerApi(server.baseUrl)
        val logger = object : HawkEyeLogger {
            override fun reportFailure(failureType: String?, errorId: String?, errorMsg: String, extras: String?) {}
        }
        firestoreService = FirestoreDataServiceImpl(context, vao, callApp, loveCalc, dao, logger, lookup)
        spamInfo = SpamInfoProviderImpl(dao, context, callApp, loveCalc, lookup, lookup, firestoreService)
        suggestions = SuggestionsInfoProviderImpl(dao, context, callApp, loveCalc, lookup, vao)
    }

    @After
    fun tearDown() {
        // Remote Config server values are global, so they are cleared for the next test.
        FirebaseRemoteConfig.setServerValues(null)
        server.close()
        db.close()
    }

    /**
     * nameMinVersion defaults to the spam value, so one argument opens or closes both gates.
     */
    private fun setWriteGate(immediateMinVersion: Int, nameMinVersion: Int = immediateMinVersion) = FirebaseRemoteConfig.setServerValues(
        mapOf(
            "FIREBASE_READ_WRITE_ACCESS" to mapOf(
                "shouldSubmitSpamImediateMinVers" to immediateMinVersion,
                "shouldSubmitSuggestNameImediateMinVers" to nameMinVersion
            )
        )
    )

    /** Runs the main looper (where Remote Config delivers) until [done] holds or 5 s pass. */
    private fun awaitRemoteConfigWork(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The short sleep gives work on other threads time to progress between main-looper
            // runs.
            Thread.sleep(20)
        }
        // The condition is checked once more after the loop, so a timeout fails with this message.
        assertTrue("remote-config work did not finish", done())
    }

    private fun docsFor(store: FirebaseFirestore, collection: String, number: String) = runBlocking {
        store.collection(collection).whereEqualTo("phNumber", number).get().await().documents
    }

    @Test
    fun roomPrefixListAndUnknownNumbers() = runBlocking {
        // Room: reports and a name already stored locally are answered without remote lookups.
        val inRoom = "+919811111111"
        dao.insertMarkedSpam(listOf(MarkNumberSpam(inRoom, "SPAM", spamCount = 6)))
        dao.insertSuggestNames(listOf(SuggestName(inRoom, "Loan Agent")))
        // The server knows a different name for this number, so the Room name coming back shows
        // that no remote lookup won.
        server.addRecord(inRoom, "Someone Else")
        val roomDetail = spamInfo.fetchNumberDetail(inRoom)
        assertTrue(roomDetail.isSpam)
        assertEquals(6L, roomDetail.reportedCount)
        // Names come back lowercased: "Loan Agent" is returned as "loan agent".
        assertEquals("loan agent", suggestions.findSuggestName(inRoom)?.name)

        // Prefix list: the saved PREFS_SPAM_CALL_REGEX replaces the built-in list.
        PreferencesStoreProvider.getInstance(context, "app_user_data", Dispatchers.IO)
            .setString("PREFS_SPAM_CALL_REGEX", "+91777,+91666")
        val byPrefix = spamInfo.fetchNumberDetail("+917771234567")
        assertTrue(byPrefix.isSpam)
        // The leading space is part of the name expected for a prefix match.
        assertEquals(" Spam", byPrefix.suggestedName)
        // This number starts with neither saved prefix.
        assertFalse(spamInfo.fetchNumberDetail("+919822222222").isSpam)

        // Unknown everywhere: no spam, no name, and the miss starts the 7-day pause of remote lookups.
        val unknown = "+919833333333"
        val unknownDetail = spamInfo.fetchNumberDetail(unknown)
        assertFalse(unknownDetail.isSpam)
        assertEquals("", unknownDetail.suggestedName)
        assertEquals("", suggestions.findSuggestName(unknown)?.name)
        // The miss is recorded once for each lookout type, SPAM and SUGGESTION.
        assertEquals(1, dao.getMissedOpportunities(listOf(unknown), "SPAM").size)
        assertEquals(1, dao.getMissedOpportunities(listOf(unknown), "SUGGESTION").size)
        // A name appearing remotely afterwards is not looked up again within the pause.
        callApp.collection("SUGGESTED_NAME").add(mapOf("phNumber" to unknown, "name" to "Late Name")).await()
        assertEquals("", suggestions.findSuggestName(unknown)?.name)
    }

    @Test
    fun firestoreAndLookupServerAnswersAreCachedInRoom() = runBlocking {
        // Only in Firestore: six reports in callApp SPAM_NUMBERS and a name in callApp SUGGESTED_NAME.
        val inFirestore = "+919844444444"
        repeat(6) { callApp.collection("SPAM_NUMBERS").add(mapOf("phNumber" to inFirestore, "spamType" to "SPAM")).await() }
        callApp.collection("SUGGESTED_NAME").add(mapOf("phNumber" to inFirestore, "name" to "Card Offers")).await()
        val detail = spamInfo.fetchNumberDetail(inFirestore)
        assertTrue(detail.isSpam)
        assertEquals(6L, detail.reportedCount)
        // Six Firestore reports are cached in Room as HIGHLY_SPAM with a count of 6.
        assertEquals(listOf("HIGHLY_SPAM" to 6), dao.getSpamNumbers(listOf(inFirestore)).map { it.spamType to it.spamCount })
        assertEquals("card offers", suggestions.findSuggestName(inFirestore)?.name)
        assertEquals(listOf("card offers"), dao.getSuggestNames(listOf(inFirestore)).map { it.name })

        // Only in loveCalc: one document keyed by number, each value one report.
        val inLoveCalc = "+919855555555"
        // The field is named by the number itself, and its value holds the report.
        loveCalc.collection("SPAM_NUMBERS").add(mapOf(inLoveCalc to mapOf("phNumber" to inLoveCalc, "spamType" to "FROM_SPAM_DIRECTORY"))).await()
        assertTrue(spamInfo.fetchNumberDetail(inLoveCalc).isSpam)

        // Only known to the lookup server: its name is returned, kept as the user's own suggestion
        // (which the name lookup then answers first) and pushed to Firestore (the gate is open).
        val onServer = "+919866666666"
        server.addRecord(onServer, "Pizza Corner")
        assertEquals("Pizza Corner", spamInfo.fetchNumberDetail(onServer).suggestedName)
        assertEquals("Pizza Corner", dao.findMarkedSuggestNames(listOf(onServer))?.name)
        assertEquals("Pizza Corner", suggestions.findSuggestName(onServer)?.name)
        // The push to Firestore happens asynchronously, so the test polls until the document
        // appears.
        awaitRemoteConfigWork { docsFor(callApp, "SUGGESTED_NAME", onServer).isNotEmpty() }

        // Names other users suggested, from the server's search-number answer: the three most
        // frequent words.
        val suggestedOnServer = "+919867777777"
        server.addSuggestion(suggestedOnServer, "Pizza Corner Main Road", 3)
        // All four words occur equally often; the first three, lowercased, form the name.
        assertEquals("pizza corner main", suggestions.findSuggestName(suggestedOnServer)?.name)
    }

    @Test
    fun markAsSpamIsPushedAtOnceWhenTheGateIsOpen() = runBlocking {
        val number = "+919877777777"
        firestoreService.submitMarkedNumberSpam(MyMarkedNumberSpam(number, "SPAM"))
        // The mark is stored locally at once, whether or not the gate is open.
        assertEquals(listOf(number), dao.getAllMyMarkedNumberSpam().map { it.phNumber })
        awaitRemoteConfigWork { docsFor(callApp, "SPAM_NUMBERS", number).isNotEmpty() }
        assertEquals("SPAM", docsFor(callApp, "SPAM_NUMBERS", number).single().data?.get("spamType"))
    }

    @Test
    fun markAsSpamWaitsInRoomForTheBatchWhenTheGateIsClosed() = runBlocking {
        // 71 closes the spam gate, so the mark is only sent in the batch.
        setWriteGate(71)
        val number = "+919888888888"
        firestoreService.submitMarkedNumberSpam(MyMarkedNumberSpam(number, "SCAM"))
        assertEquals(listOf(number), dao.getAllMyMarkedNumberSpam().map { it.phNumber })

        // sendAllMarkedSpam: every stored mark goes to callApp and, as one document, to loveCalc;
        // then the local table is emptied.
        firestoreService.sendAllMarkedSpam()
        // Polling waits for the local table to empty, which happens after the batch has been sent.
        awaitRemoteConfigWork { dao.getAllMyMarkedNumberSpam().isEmpty() }
        // One document only: the mark was not also pushed at once.
        assertEquals(1, docsFor(callApp, "SPAM_NUMBERS", number).size)
        // This query selects documents that hold a map under the number's field.
        val loveCalcDocs = loveCalc.collection("SPAM_NUMBERS").whereGreaterThan(number, emptyMap<String, Any>()).get().await().documents
        assertEquals("SCAM", (loveCalcDocs.single().data?.get(number) as Map<*, *>)["spamType"])
    }

    @Test
    fun aRepeatedLookupKeepsItsVerdict() = runBlocking {
        // A prefix match, and a number with 7 local reports inside the 7-day pause, asked twice.
        PreferencesStoreProvider.getInstance(context, "app_user_data", Dispatchers.IO).setString("PREFS_SPAM_CALL_REGEX", "+91777")
        val cooled = "+919899999999"
        dao.insertMarkedSpam(listOf(MarkNumberSpam(cooled, "SPAM", spamCount = 7)))
        // The missed-opportunity row places the number inside the pause, yet its 7 local reports
        // must still give a spam verdict on both asks.
        dao.insertMissedOpportunity(OpportunityMissed(phNumber = cooled, lookoutType = "SPAM"))
        listOf("+917771234560", cooled).forEach { n ->
            repeat(2) { assertTrue(n, spamInfo.fetchNumberDetail(n).isSpam) }
        }
    }

    @Test
    fun theLookupServersSpamVerdictStandsWithItsCountAndMildComments() = runBlocking {
        val number = "+919812121212"
        // A spam score of 9 with 2 reports: the count below comes from numReports.
        server.addRecord(number, "Fraud Desk", spamScore = 9, numReports = 2)
        val detail = spamInfo.fetchNumberDetail(number)
        assertTrue(detail.isSpam)
        assertEquals(2L, detail.reportedCount)
        // Two reports rate 4.2 and get the mild comments, not the block-this-caller ones.
        assertEquals(FakeCommentGenerator.unknownCallComments[0], detail.comments!!.first().comment)
    }

    @Test
    fun theLoveCalcStoresContactInfoIsSearchedForAName() = runBlocking {
        val number = "+919813131313"
        // The value is a JSON string with the name inside, not a nested map.
        loveCalc.collection("ALL_CONTACTS_INFO").add(mapOf(number to """{"name":"Corner Shop","phoneNumber":"$number"}""")).await()
        assertEquals("corner shop", suggestions.findSuggestName(number)?.name)
    }

    @Test
    fun suggestedNamesGoInTheBatchWhenOnlySpamIsSentAtOnce() = runBlocking {
        // Spam is sent at once, but names wait for the batch.
        setWriteGate(70, 71)
        val number = "+919814141414"
        firestoreService.updateMyMarkedSuggestName(MyMarkedSuggestName(number, "Tax Office"))
        // With the name gate closed, only this batch send can put the name into Firestore.
        firestoreService.sendAllSuggestedNames()
        awaitRemoteConfigWork { docsFor(callApp, "SUGGESTED_NAME", number).isNotEmpty() }
    }
}
