package ads.ui

import android.app.Application
import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.im.ads.database.AdsDatabase
import com.im.ads.database.entities.CustomAdsData
import com.im.ads.repository.AdsRepository
import com.im.ads.viewmodel.AdsViewModel
import kotlinx.coroutines.runBlocking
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NativeAdSlotTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * An in-memory database, so each test starts with no ads stored and nothing is left once
     * tearDown closes it.
     */
    private val db = Room.inMemoryDatabaseBuilder(context, AdsDatabase::class.java).build()
    private val repository = AdsRepository(db)

    // The compose rule starts a bare ComponentActivity, which the app's manifest does not declare.
    @get:Rule(order = 0)
    val activityDeclared = object : ExternalResource() {
        override fun before() {
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }

    /**
     * Order 1 runs after the rule that declares ComponentActivity, so the activity is registered
     * before the compose rule launches it.
     */
    @get:Rule(order = 1)
    val compose = createComposeRule()

    @After
    fun tearDown() {
        // PremiumState is global, so it is turned off here or later tests in the same JVM would
        // find the slot hidden.
        PremiumState.premium.value = false
        db.close()
    }

    /** Waits for [text] to be shown (or gone), running the main thread where the stand-in SDKs answer. */
    private fun waitForText(text: String, shown: Boolean) = compose.waitUntil(10_000) {
        // Idling the main looper lets work posted to the main thread run between polls; without it
        // the text might never change and the wait would time out.
        shadowOf(Looper.getMainLooper()).idle()
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() == shown
    }

    @Test
    fun onNoFillTheCustomAdFromRoomIsShownAndPremiumHidesTheSlot() {
        runBlocking {
            // runBlocking finishes the insert before the view model is created, so the slot's
            // first read already finds the house ad.
            repository.insertCustomAds(listOf(CustomAdsData(
                adId = "house", title = "House ad title", size = "XL_BANNER",
                redirectUrl = "https://example.com", expireDateInMilli = System.currentTimeMillis() + 3_600_000
            )))
        }
        val viewModel = AdsViewModel(repository)
        compose.setContent { GetMeNativeAds(argb = 0, adsViewModel = viewModel, onUpgradeClicked = {}) }

        waitForText("House ad title", shown = true)
        // The slot counted one render of the ad it showed.
        compose.waitUntil(5_000) { runBlocking { repository.getAds().map { it.renderedCount } } == listOf(1) }

        // Premium is switched on while the ad is on screen, so this checks that the slot reacts
        // after it has been composed, not only when it first draws.
        PremiumState.premium.value = true
        waitForText("House ad title", shown = false)
        assertEquals(0, compose.onAllNodesWithText("House ad title").fetchSemanticsNodes().size)
    }
}
