package com.im.contactapp.data.background_sync

import android.Manifest
import android.app.NotificationManager
import android.app.role.RoleManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker.Result
import androidx.work.testing.TestListenableWorkerBuilder
import com.google.firebase.FirebaseApp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.im.contactapp.AppHost
import com.im.contactapp.ContactApplication
import com.im.contactapp.data.models.MyMarkedNumberSpam
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The background jobs ContactApplication schedules, each run as WorkManager runs it (its doWork on a
 * worker built for the started app).
 */
@RunWith(RobolectricTestRunner::class)
class WorkersTest {

    /**
     * The started ContactApplication. Results are read back through its own services, not through
     * new instances.
     */
    private val app = ApplicationProvider.getApplicationContext<ContactApplication>()

    /** Runs the main looper until [done] holds or 10 s pass. */
    private fun <T> await(done: () -> T?): T? {
        // Deadline of 10 000 ms of wall time. Returns the first non-null value of [done], or null
        // on timeout, so the caller's assertEquals fails on null.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            // Robolectric holds main-looper work until it is idled. Each pass lets posted tasks
            // run before [done] is checked again.
            shadowOf(Looper.getMainLooper()).idle()
            done()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @get:Rule
    val host = AppHost(Manifest.permission.POST_NOTIFICATIONS)

    /** With the call-screening role available but not held, the reminder is posted and the search count reset. */
    @Test
    fun screeningPermissionWorkerRemindsOfTheRoleAndResetsTheSearchCount() {
        // Available but not held, which is the state the reminder is about. The spam push test
        // adds the role as held too.
        shadowOf(app.getSystemService(RoleManager::class.java)).addAvailableRole(RoleManager.ROLE_CALL_SCREENING)
        // Polls until reading app.dataStore stops throwing. runCatching turns the throw into null,
        // so await keeps waiting instead of failing.
        await { if (runCatching { app.dataStore }.isSuccess) true else null }
        app.dataStoreServiceService.dataStore.setInt("SEARCH_ATTEMPTED_COUNT", 5)
        // Waits until 5 is actually stored. Only then does a 0 after the worker prove the reset.
        await { if (runBlocking { app.dataStoreServiceService.getInt("SEARCH_ATTEMPTED_COUNT") } == 5) true else null }

        val result = runBlocking { TestListenableWorkerBuilder<ScreeningPermissionWorker>(app).build().doWork() }

        assertEquals(Result.success(), result)
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // 100 is the id the reminder is posted under. getNotification returns null until then,
        // which keeps await polling.
        val notification = await { shadowOf(manager).getNotification(100) }
        assertEquals("call.app.secure.channel", notification?.channelId)
        // takeIf yields null for any value but 0, so this polls until the reset lands. On timeout,
        // null fails against 0.
        assertEquals(0, await { runBlocking { app.dataStoreServiceService.getInt("SEARCH_ATTEMPTED_COUNT") }.takeIf { it == 0 } })
    }

    /** Without READ_CONTACTS the contacts sync fails (not retried); with it, it reads and syncs the contacts. */
    @Test
    fun contactsSyncWorkerFailsWithoutReadContactsAndRunsWithIt() {
        // failure, not retry: WorkManager does not schedule the job again for this result.
        assertEquals(Result.failure(), runBlocking { TestListenableWorkerBuilder<ContactsSyncWorker>(app).build().doWork() })
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        assertEquals(Result.success(), runBlocking { TestListenableWorkerBuilder<ContactsSyncWorker>(app).build().doWork() })
    }

    /** The ads listed in remote config `custom_ads` end up in Room's custom_ads table. */
    @Test
    fun customAdsSyncerStoresTheRemoteConfigAdsInRoom() {
        // Expiry one day ahead: now + 86 400 000 ms (24 h).
        val expiry = System.currentTimeMillis() + 86_400_000L
        FirebaseRemoteConfig.setServerValues(mapOf("custom_ads" to
            """[{"adId":"ad-1","title":"Try it","size":"SMALL","redirectUrl":"https://example.com","expireDateInMilli":$expiry,"renderCap":1000}]"""))

        val result = runBlocking { TestListenableWorkerBuilder<CustomAdsSyncer>(app).build().doWork() }

        assertEquals(Result.success(), result)
        // Rows may land after doWork returns, so this polls until the table is non-empty.
        val ads = await { runBlocking { app.customAdsHelper.getAds() }.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("ad-1"), ads?.map { it.adId })
        assertEquals("Try it", ads?.single()?.title)
    }

    /** With contacts, the role and write access, a spam mark kept in Room reaches the callApp Firestore. */
    @Test
    fun spamPushWorkerSendsTheMarkedSpamToFirestore() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        shadowOf(app.getSystemService(RoleManager::class.java)).apply {
            addAvailableRole(RoleManager.ROLE_CALL_SCREENING)
            addHeldRole(RoleManager.ROLE_CALL_SCREENING)
        }
        FirebaseRemoteConfig.setServerValues(mapOf("FIREBASE_READ_WRITE_ACCESS" to
            """{"allowWriteMinAppVersionCode":0,"shouldSubmitSpamImediateMinVers":1000}"""))
        // Submitted before the worker runs, so there is a mark for it to push.
        runBlocking { app.firestoreDataService.submitMarkedNumberSpam(MyMarkedNumberSpam("9811100000", "SCAM")) }

        val result = runBlocking { TestListenableWorkerBuilder<FirebaseSpamAndSuggestedNamePushWorkerLoveCalc>(app).build().doWork() }

        assertEquals(Result.success(), result)
        // The Firestore of the "callApp" FirebaseApp, where SPAM_NUMBERS is read back.
        val callApp = FirebaseFirestore.getInstance(FirebaseApp.getInstance("callApp"))
        val sent = await {
            runBlocking { callApp.collection("SPAM_NUMBERS").get().await() }.documents.map { it.data }.takeIf { it.isNotEmpty() }
        }
        // Exactly one document holding only these two fields. An extra field or a second push
        // fails the equality.
        assertEquals(listOf(mapOf("phNumber" to "9811100000", "spamType" to "SCAM")), sent)
    }
}
