package com.im.contactapp

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.CountDownLatch

/**
 * The remote config read at start hands the spam prefixes and the small-caller-alert flag to the app,
 * also when its answer arrives before the start's background coroutine has run (Dispatchers.Default is kept busy).
 */
@RunWith(AndroidJUnit4::class)
class RemoteConfigStartTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun serverValues() {
            // Set before the first start in this class, so the config fetched at start returns
            // these.
            FirebaseRemoteConfig.setServerValues(
                mapOf("SPAM_CALL_REGEX" to "555,+91555", "SHOULD_SHOW_SMALL_CALLER_ALERT" to true)
            )
            // Dispatchers.Default has as many threads as CPUs, at least two; one blocking task per
            // thread fills it.
            val workers = Runtime.getRuntime().availableProcessors().coerceAtLeast(2)
            val busy = CountDownLatch(workers)
            repeat(workers) { GlobalScope.launch(Dispatchers.Default) { busy.countDown(); release.await() } }
            // Returns once every worker is blocked, so the start's background coroutine waits
            // until release.
            busy.await()
        }

        /**
         * Counted down once after all tests, freeing the Default workers.
         */
        private val release = CountDownLatch(1)

        @JvmStatic
        @AfterClass
        fun releaseDefaultDispatcher() = release.countDown()
    }

    @get:Rule
    val host = AppHost()

    @Test
    fun startTakesTheSpamPrefixesAndTheCallerAlertFlagFromRemoteConfig() {
        val app = ApplicationProvider.getApplicationContext<ContactApplication>()
        // The value is split at commas: "555,+91555" gives 555 and +91555.
        waitOnMainLooper { app.spamCallRegex == listOf("555", "+91555") }
        assertEquals(listOf("555", "+91555"), app.spamCallRegex)
        assertTrue(app.spamFilterEnabled)
        // The raw value is also saved under PREFS_SPAM_CALL_REGEX.
        assertEquals("555,+91555", runBlocking { app.dataStore.getString("PREFS_SPAM_CALL_REGEX", null) })
    }
}
