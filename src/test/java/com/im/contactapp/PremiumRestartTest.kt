package com.im.contactapp

import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.im.contactapp.data.DataStoreServiceServiceImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import premium.PremiumState

/**
 * A paying user is premium again at the next start. Each test is one start of the app; the
 * preference store outlives it, as the phone's disk does, and the in-memory premium state does not.
 */
@RunWith(AndroidJUnit4::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class PremiumRestartTest {
    private val app = ApplicationProvider.getApplicationContext<ContactApplication>()

    @get:Rule
    val host = AppHost()

    @Test
    fun a_aLifetimePurchaseIsStored() {
        // This start has read the (empty) store before the purchase is stored.
        waitOnMainLooper { app.settingsFlags != null }
        assertTrue(app.settingsFlags != null)
        // Written straight to the store, as a purchase would leave it, after this start has read
        // it.
        runBlocking { DataStoreServiceServiceImpl(app).dataStore.setBoolean("UPGRADED_TO_PREMIUM_LIFETIME", true) }
        // Cleared as a restart clears memory, so only the stored flag can make the next start
        // premium.
        PremiumState.premium.value = false
    }

    @Test
    fun b_theNextStartReadsTheStoredFlag() {
        // The a_ and b_ prefixes with NAME_ASCENDING make this run after the purchase test.
        waitOnMainLooper { PremiumState.premium.value }
        assertTrue(PremiumState.premium.value)
    }
}
