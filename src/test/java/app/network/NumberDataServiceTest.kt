package app.network

import android.app.Application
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
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.im.contactapp.data.DataStoreServiceServiceImpl
import com.im.contactapp.data.database.ContactDatabase
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import numberlookup.NumberLookupServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import remotelog.HawkEyeLogger

/** pullSpamDirectory: the files named in remote config, served over HTTP, into Room and the lookup. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NumberDataServiceTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = Room.databaseBuilder(context, ContactDatabase::class.java, "contact_database")
        .allowMainThreadQueries().build()
    private val lookupServer = NumberLookupServer()
    /**
     * platinumSpams is configured empty, so only these three paths can ever be requested.
     */
    private val files = mapOf(
        "/free.json" to """[{"number":"+919812345678","name":"","count":2,"extras":""}]""",
        "/gold.json" to """[{"number":"+919800000001"}]""",
        "/names.json" to """[{"number":"+919812345678","name":"Loan Agent","count":3}]""",
    )
    /**
     * Counts requests per path. It is synchronized because the server handles exchanges on its own
     * thread while the test reads the map.
     */
    private val hits = HashMap<String, Int>()
    /**
     * Port 0 binds a free loopback port; the actual port is read back when the base URL is built.
     */
    private val fileServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { exchange ->
            val body = files.getValue(exchange.requestURI.path).toByteArray()
            synchronized(hits) { hits[exchange.requestURI.path] = (hits[exchange.requestURI.path] ?: 0) + 1 }
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun tearDown() {
        FirebaseRemoteConfig.setServerValues(null)
        fileServer.stop(0)
        lookupServer.close()
        db.close()
    }

    @Test
    fun pullStoresTheConfiguredFilesOnceAndTheLookupFindsTheirNumbers() = runBlocking {
        FirebaseApp.clearInstancesForTest()
        val options = FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test")
            .setApiKey("test-key").build()
        FirebaseApp.initializeApp(context, options)
        // Destructuring follows list order, so the names must stay in the order vao, callApp,
        // loveCalc.
        val (vao, callApp, loveCalc) = listOf("vao", "callApp", "loveCalc")
            .map { FirebaseFirestore.getInstance(FirebaseApp.initializeApp(context, options, it)) }
        val base = "http://127.0.0.1:${fileServer.address.port}"
        FirebaseRemoteConfig.setServerValues(mapOf("SPAM_AND_SUGGESTION_STORAGE_FILE_END_POINTS" to mapOf(
            "freeSpams" to listOf("$base/free.json"), "goldSpams" to listOf("$base/gold.json"),
            "platinumSpams" to emptyList<String>(), "suggestions" to listOf("$base/names.json"))))
        val dao = db.suggestionDao()
        val logger = object : HawkEyeLogger {
            override fun reportFailure(failureType: String?, errorId: String?, errorMsg: String, extras: String?) {}
        }
        val lookup = TrueCallerApi(lookupServer.baseUrl)
        val firestore = FirestoreDataServiceImpl(context, vao, callApp, loveCalc, dao, logger, lookup)
        val service = NumberDataService(dao, firestore,
            LocalContactDataServiceImpl(context, db.restrictedNumberDao(), firestore, logger, dao), DataStoreServiceServiceImpl(context))

        service.pullSpamDirectory()
        // The second pull must not fetch the files again; the hit counts below check this.
        service.pullSpamDirectory()

        // Each file once; the gold file only for premium users.
        assertEquals(mapOf("/free.json" to 1, "/names.json" to 1), hits)
        val detail = SpamInfoProviderImpl(dao, context, callApp, loveCalc, lookup, lookup, firestore)
            .fetchNumberDetail("+919812345678")
        assertTrue(detail.isSpam)
        // The count of 2 comes from the free file's entry.
        assertEquals(2L, detail.reportedCount)
        // The name comes from the names file, lowercased: "Loan Agent" becomes "loan agent".
        assertEquals("loan agent", SuggestionsInfoProviderImpl(dao, context, callApp, loveCalc, lookup, vao)
            .findSuggestName("+919812345678").name)
    }
}
