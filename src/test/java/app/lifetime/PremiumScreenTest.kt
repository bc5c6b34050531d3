package app.lifetime

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.contacts.LocalContactDataServiceImpl
import app.contacts.SpamDataSource
import app.contacts.UserFeedbackStateManagerImpl
import app.ui.screens.PaymentCancelFeedback
import app.datastore.actions.UpgradedToPremiumAction
import billing.BillingManager
import com.android.billingclient.api.BillingClient
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.im.contactapp.data.DataStoreServiceServiceImpl
import com.im.contactapp.data.database.ContactDatabase
import com.im.contactapp.presentation.DataStoreViewModel
import com.im.contactapp.presentation.feedback.FeedbackViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import com.im.contactapp.AppHost
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import premium.PremiumState
import remotelog.HawkEyeLogger
import java.lang.reflect.Proxy

/** The premium tab's price and Buy, the lifetime offer after an unpaid answer, and a paid lifetime purchase. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PremiumScreenTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val store = DataStoreServiceServiceImpl(context)
    private val logger = object : HawkEyeLogger {
        override fun reportFailure(failureType: String?, errorId: String?, errorMsg: String, extras: String?) {}
    }

    /**
     * Rules run in order: the host first, then the activity declaration, then the compose rule
     * that launches the activity.
     */
    @get:Rule(order = 0)
    val host = AppHost()

    @get:Rule(order = 1)
    val activityDeclared = object : ExternalResource() {
        override fun before() {
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 2)
    val compose = createComposeRule()

    @Before
    fun setUp() {
        // Analytics.logEvent needs the default Firebase app.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(
            context,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test").setApiKey("test-key").build()
        )
        // Billing is reset and both products are set up again, so every test starts at Rs 30 for
        // the subscription and Rs 200 for lifetime.
        BillingClient.resetForTest()
        // BillingManager keeps its client and product list in global state; clearing them makes
        // the screen connect and load products again.
        BillingManager.billingClient = null
        BillingManager.productDetailsList = null
        PremiumState.premium.value = false
        BillingClient.configureProduct(BillingManager.SUBSCRIPTION_PRODUCT_ID, BillingClient.ProductType.SUBS, "Rs 30")
        BillingClient.configureProduct("lifetime_access_200", BillingClient.ProductType.INAPP, "Rs 200")
    }

    @After
    fun tearDown() = runBlocking {
        // The store is shared by the tests of this JVM: leave premium off for the next ones.
        store.dataStore.removeKey("UPGRADED_TO_PREMIUM")
        store.dataStore.removeKey("UPGRADED_TO_PREMIUM_LIFETIME")
        // PremiumState is reset here as well as in setUp, so the ad tests that run after this
        // class also see premium off.
        PremiumState.premium.value = false
        BillingManager.billingClient = null
        BillingManager.productDetailsList = null
    }

    /**
     * The main looper is idled on each poll so that billing callbacks posted there are delivered.
     */
    private fun waitFor(condition: () -> Boolean) = compose.waitUntil(5_000) {
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    private fun hasText(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun showsTheBillingPriceAndAnUnpaidBuyLeavesPremiumOffAndOffersLifetime() {
        val feedback = FeedbackViewModel(UserFeedbackStateManagerImpl(context), logger)
        // Counts calls to the cancel sheet's callback; an unpaid Buy must leave it at 0.
        var paid = 0
        compose.setContent {
            PremiumDetailScreen(feedback)
            // As the main screen does: the payment-cancel sheet is composed once it is asked for.
            if (feedback.showPaymentCancelFeedback.value) {
                PaymentCancelFeedback(feedback) { paid++ }
            }
        }
        // The tab connects billing once it has drawn; the loaded price replaces the fallback.
        waitFor { hasText("Try now for Rs 30") }

        // The button may sit below the visible area, so it is scrolled into view before the click.
        compose.onNodeWithText("Try now for Rs 30").performScrollTo().performClick()
        // The purchase is not completed, so the screen asks for the payment-cancel sheet instead.
        waitFor { feedback.showPaymentCancelFeedback.value }

        assertFalse(PremiumState.premium.value)
        assertFalse(runBlocking { store.getBoolean("UPGRADED_TO_PREMIUM") })
        waitFor { hasText("Special offer for you") }
        waitFor { hasText("Unlock @ Rs 200") }
        // The lifetime offer is shown but has not been paid for.
        assertTrue(paid == 0)
        assertFalse(runBlocking { store.getBoolean("UPGRADED_TO_PREMIUM_LIFETIME") })
    }

    @Test
    fun aTestMadePaidLifetimePurchaseIsAcknowledgedAndSetsTheLifetimeFlag() {
        // This database is needed only by this test, so it is built here and closed at the end.
        val db = Room.databaseBuilder(context, ContactDatabase::class.java, "contact_database").allowMainThreadQueries().build()
        val noFirestore = Proxy.newProxyInstance(
            SpamDataSource::class.java.classLoader, arrayOf(SpamDataSource::class.java)
        ) { _, method, _ -> throw AssertionError("SpamDataSource.${method.name} not expected") } as SpamDataSource
        val model = DataStoreViewModel(store, LocalContactDataServiceImpl(context, db.restrictedNumberDao(), noFirestore, logger, db.suggestionDao()))
        compose.setContent {
            // onPaymentSuccess does what LaunchDataStoreSyncAction does on the main screen.
            LifetimeAccessScreen(onPaymentSuccess = {
                model.viewModelScope.launch(Dispatchers.IO) { UpgradedToPremiumAction(model, false)() }
            })
        }
        waitFor { hasText("Unlock @ Rs 200") }
        assertFalse(runBlocking { store.getBoolean("UPGRADED_TO_PREMIUM_LIFETIME") })

        // The purchase completes asynchronously; the wait below polls until the lifetime flag is
        // stored.
        val purchase = BillingClient.testPurchase("lifetime_access_200")
        waitFor { runBlocking { store.getBoolean("UPGRADED_TO_PREMIUM_LIFETIME") } }
        assertTrue(purchase.isAcknowledged)
        // A lifetime purchase also marks the subscription as active in the settings flags.
        assertTrue(model.settingsFlags.value.isMonthlySubscriptionActive)
        // The ad slots hide at once, not only after a restart.
        assertTrue(PremiumState.premium.value)
        db.close()
    }
}
