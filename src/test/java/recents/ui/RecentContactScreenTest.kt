package recents.ui

import android.Manifest
import android.app.Application
import android.provider.CallLog
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.assertTextEquals
import androidx.lifecycle.viewModelScope
import androidx.room.Room
import kotlinx.coroutines.cancel
import androidx.test.core.app.ApplicationProvider
import app.contacts.FirestoreDataServiceImpl
import app.contacts.LocalContactDataServiceImpl
import app.contacts.SpamInfoProviderImpl
import app.contacts.SuggestionsInfoProviderImpl
import app.contacts.TrueCallerApi
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.firestore.FirebaseFirestore
import com.im.ads.database.AdsDatabase
import com.im.ads.repository.AdsRepository
import com.im.ads.viewmodel.AdsViewModel
import com.im.contactapp.data.database.ContactDatabase
import com.im.contactapp.data.models.SettingsFlagsModel
import com.im.contactapp.presentation.SeededCallLogProvider
import com.im.contactapp.presentation.recents.RecentsViewModel
import numberlookup.NumberLookupServer
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import premium.PremiumState
import remotelog.HawkEyeLogger

/** The recents tab (route recents_contacts_screen) over a seeded call log. */
@RunWith(RobolectricTestRunner::class)
// A tall screen, so every row of the seeded log is composed below the banner and the chips.
@Config(application = Application::class, qualifiers = "w400dp-h1600dp")
class RecentContactScreenTest {

    @get:Rule
    val composeRule = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val db = Room.databaseBuilder(context, ContactDatabase::class.java, "contact_database")
        .allowMainThreadQueries().build()
    private val adsDb = Room.inMemoryDatabaseBuilder(context, AdsDatabase::class.java).build()
    private val server = NumberLookupServer()

    private val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()

    private val viewModels = mutableListOf<RecentsViewModel>()

    @After
    fun tearDown() {
        // Lookups still running would fail on the closed server after the test has ended.
        viewModels.forEach { it.viewModelScope.cancel() }
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler)
        PremiumState.premium.value = false
        server.close()
        db.close()
        adsDb.close()
    }

    private fun recentsViewModel(): RecentsViewModel {
        FirebaseApp.clearInstancesForTest()
        val options = FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test")
            .setApiKey("test-key").build()
        // Only the named apps the services use: the default app would start Firebase Sessions
        // with the activity, which cannot bind its service under Robolectric.
        val callApp = FirebaseFirestore.getInstance(FirebaseApp.initializeApp(context, options, "callApp"))
        val loveCalc = FirebaseFirestore.getInstance(FirebaseApp.initializeApp(context, options, "loveCalc"))
        val vao = FirebaseFirestore.getInstance(FirebaseApp.initializeApp(context, options, "vao"))
        val lookup = TrueCallerApi(server.baseUrl)
        val logger = object : HawkEyeLogger {
            override fun reportFailure(failureType: String?, errorId: String?, errorMsg: String, extras: String?) {}
        }
        val dao = db.suggestionDao()
        val firestore = FirestoreDataServiceImpl(context, vao, callApp, loveCalc, dao, logger, lookup)
        return RecentsViewModel(
            LocalContactDataServiceImpl(context, db.spamDao(), firestore, logger, dao),
            firestore,
            SpamInfoProviderImpl(dao, context, callApp, loveCalc, lookup, lookup, firestore),
            SuggestionsInfoProviderImpl(dao, context, callApp, loveCalc, lookup, vao)
        ).also { viewModels.add(it) }
    }

    @Test
    fun listsTheCallLogAndTheMissedChipNarrowsIt() {
        shadowOf(context).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE)
        Robolectric.setupContentProvider(SeededCallLogProvider::class.java, CallLog.AUTHORITY)
        val viewModel = recentsViewModel()
        val adsViewModel = AdsViewModel(AdsRepository(adsDb))
        // A premium user sees no ad slot, so the list is tested without the ad SDK views.
        PremiumState.premium.value = true
        // A background error must not reach a crash reporter's handler, which ends the JVM; it is
        // printed instead.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }

        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            RecentContactScreen(
                recents = null,
                onAppOverAllowClicked = {},
                onDefaulSpamIdEnableClicked = {},
                onAddContactClicked = {},
                onRecentClicked = {},
                settingsFlagsModel = SettingsFlagsModel(),
                onPremiumClicked = {},
                recentsViewModel = viewModel,
                onSearchClicked = {},
                onSearchFieldClicked = {},
                adsViewModel = adsViewModel,
                onBackPressed = {}
            )
        }

        // Both numbers of the seeded log are listed, and the number called twice has two rows.
        composeRule.waitUntil(60_000) {
            composeRule.onAllNodesWithText("+15559876543").fetchSemanticsNodes().isNotEmpty() &&
                composeRule.onAllNodesWithText("+15551234567").fetchSemanticsNodes().size == 2
        }

        // The missed chip keeps only the missed call.
        composeRule.onNodeWithText("Missed").performClick()
        composeRule.waitUntil(60_000) {
            composeRule.onAllNodesWithText("+15551234567").fetchSemanticsNodes().isEmpty()
        }
        composeRule.onNodeWithText("+15559876543").assertExists()
    }

    @Test
    fun theDialerKeysSearchTheCallLogByAPartOfTheNumber() {
        shadowOf(context).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_PHONE_STATE)
        Robolectric.setupContentProvider(SeededCallLogProvider::class.java, CallLog.AUTHORITY)
        val viewModel = recentsViewModel()
        val adsViewModel = AdsViewModel(AdsRepository(adsDb))
        PremiumState.premium.value = true
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }

        // isLoading = true is the route's isDialer: the keypad takes the place of the search field.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            RecentSearchScreen(
                recentViewModel = viewModel,
                adsViewModel = adsViewModel,
                isLoading = true,
                onRecentClicked = {},
                onAddContactClicked = {},
                onPremiumClicked = {},
                onBack = {}
            )
        }

        listOf("1", "2", "3", "4").forEach { composeRule.onNodeWithTag("dialer_key_$it").performClick() }
        composeRule.onNodeWithTag("dialer_number").assertTextEquals("1234")

        // Only the number holding "1234" is found; the other number of the log is not listed.
        composeRule.waitUntil(60_000) {
            composeRule.onAllNodesWithText("+15551234567").fetchSemanticsNodes().isNotEmpty()
        }
        composeRule.onNodeWithText("+15559876543").assertDoesNotExist()
    }
}
