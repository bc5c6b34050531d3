package billing

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.im.contactapp.data.DataStoreServiceServiceImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import premium.PremiumState

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscriptionPurchaseTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val store = DataStoreServiceServiceImpl(context)

    @Before
    fun setUp() {
        FirebaseApp.clearInstancesForTest()
        val options = FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test")
            .setApiKey("test-key").build()
        FirebaseApp.initializeApp(context, options)
        BillingClient.resetForTest()
        PremiumState.premium.value = false
    }

    /** Runs the main looper until condition holds (the purchase is processed on the IO dispatcher). */
    private fun idleUntil(condition: () -> Boolean): Boolean {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(10)
        }
        return false
    }

    @Test
    fun unpaidFlowLeavesPremiumOffAndOnlyATestPurchaseSetsIt() {
        BillingClient.configureProduct(BillingManager.SUBSCRIPTION_PRODUCT_ID, BillingClient.ProductType.SUBS, "Rs 30")
        BillingManager.init(context)
        assertTrue(idleUntil { BillingManager.productDetailsList != null })
        val price = BillingManager.productDetailsList!![0].subscriptionOfferDetails!![0].pricingPhases.pricingPhaseList[0].formattedPrice
        assertEquals("Rs 30", price)

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val results = mutableListOf<Boolean>()
        assertTrue(BillingManager.launchPurchaseFlow(activity) { results.add(it) })
        assertTrue(idleUntil { results.isNotEmpty() })
        assertEquals(listOf(false), results)
        assertFalse(PremiumState.premium.value)
        assertFalse(runBlocking { store.getBoolean("UPGRADED_TO_PREMIUM") })
        assertFalse(runBlocking { store.fetchAllSettingsFlags() }.isMonthlySubscriptionActive)

        val purchase = BillingClient.testPurchase(BillingManager.SUBSCRIPTION_PRODUCT_ID)
        assertTrue(idleUntil { results.size == 2 })
        assertEquals(listOf(false, true), results)
        assertTrue(purchase.isAcknowledged)
        assertTrue(PremiumState.premium.value)
        assertTrue(idleUntil { runBlocking { store.getBoolean("UPGRADED_TO_PREMIUM") } })
        assertTrue(runBlocking { store.fetchAllSettingsFlags() }.isMonthlySubscriptionActive)
    }
}
