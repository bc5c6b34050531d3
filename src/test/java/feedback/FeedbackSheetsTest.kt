package feedback

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.contacts.UserFeedbackStateManagerImpl
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.im.contactapp.data.models.PostCallUserFeedback
import com.im.contactapp.data.models.PostCallUserFeedbackItems
import com.im.contactapp.presentation.feedback.FeedbackViewModel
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
import remotelog.HawkEyeLogger

/** The rating sheet follows the view model's rating-dialog flag; the campaign screen records an answer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedbackSheetsTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule(order = 0)
    val host = AppHost()

    /**
     * Runs before the compose rule, which launches a bare ComponentActivity that the manifest does
     * not declare.
     */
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
    }

    private fun model() = FeedbackViewModel(UserFeedbackStateManagerImpl(context), object : HawkEyeLogger {
        override fun reportFailure(failureType: String?, errorId: String?, errorMsg: String, extras: String?) {}
    })

    private fun hasText(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun theRatingSheetShowsOnlyWhileTheRatingDialogIsAskedFor() {
        val model = model()
        compose.setContent { UserRatingBS(model) }
        compose.waitForIdle()
        // The rating sheet stays hidden until ratingDialogVisible is set.
        assertTrue(!hasText("Rate us"))

        model.ratingDialogVisible.value = true
        compose.waitUntil(5_000) { hasText("Rate us") }
        assertTrue(hasText("How was your experience with the app?"))
    }

    @Test
    fun theCampaignScreenShowsItsOptionsAndAnAnswerClearsTheCampaign() {
        val model = model()
        // A campaign with two options and a Send button. Its id is CAMPAIGN_1.
        model.postCallFeedback.value = PostCallUserFeedback(
            true, "Was this screen useful?",
            listOf(PostCallUserFeedbackItems("Yes", "yes"), PostCallUserFeedbackItems("No", "no")),
            "Send", "CAMPAIGN_1", 0
        )
        compose.setContent { FeedbackScreen(model) }
        compose.waitUntil(5_000) { hasText("Was this screen useful?") }

        compose.onNodeWithText("Yes").performClick()
        compose.onNodeWithText("Send").performClick()
        // Answering must clear the campaign, leaving postCallFeedback null.
        compose.waitUntil(5_000) { model.postCallFeedback.value == null }
    }
}
