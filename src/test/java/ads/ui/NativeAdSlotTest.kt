package ads.ui

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.im.ads.database.AdsDatabase
import com.im.ads.database.entities.CustomAdsData
import com.im.ads.repository.AdsRepository
import com.im.ads.viewmodel.AdsViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import premium.PremiumState
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NativeAdSlotTest {

    private val db = Room.inMemoryDatabaseBuilder(
        ApplicationProvider.getApplicationContext<Application>(), AdsDatabase::class.java
    ).build()
    private val repository = AdsRepository(db)

    @After
    fun tearDown() {
        PremiumState.premium.value = false
        db.close()
    }

    /** Runs the main thread: the stand-in SDKs answer no fill there; the render count is written on IO. */
    private fun runMainThread() = repeat(40) {
        // Hands state written outside composition to the recomposer, as the compose test rule does.
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }

    private fun shownTexts(activity: ComponentActivity): List<String> =
        findRoot(activity.window.decorView)?.let { texts(it.semanticsOwner.unmergedRootSemanticsNode) }.orEmpty()

    private fun findRoot(view: View): ViewRootForTest? {
        if (view is ViewRootForTest) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findRoot(view.getChildAt(i))?.let { return it }
        return null
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    // One test, because Compose's main-thread frame clock is bound to the first test's Robolectric
    // looper: a LaunchedEffect in a later test of the same JVM would never run.
    @Test
    fun onNoFillTheCustomAdFromRoomIsShownAndPremiumHidesTheSlot() {
        runBlocking {
            repository.insertCustomAds(listOf(CustomAdsData(
                adId = "house", title = "House ad title", size = "XL_BANNER",
                redirectUrl = "https://example.com", expireDateInMilli = System.currentTimeMillis() + 3_600_000
            )))
        }
        val viewModel = AdsViewModel(repository)
        repeat(500) { if (!viewModel.renderCount.value.loaded) Thread.sleep(10) }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { GetMeNativeAds(argb = 0, adsViewModel = viewModel, onUpgradeClicked = {}) }
        runMainThread()

        val shown = shownTexts(activity)
        assertTrue(shown.toString(), "House ad title" in shown)
        // The slot counted one render of the ad it showed.
        assertEquals(listOf(1), runBlocking { repository.getAds().map { it.renderedCount } })

        PremiumState.premium.value = true
        runMainThread()
        assertEquals(emptyList<String>(), shownTexts(activity))
    }
}
