package com.im.contactapp.presentation.feedback

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.contacts.UserFeedbackStateManagerImpl
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.im.contactapp.data.models.PostCallUserFeedback
import feedback.checkPostCallFeedback
import feedback.recordPostCallScreenVisit
import feedback.SubmitFeedbackForCampaignAction
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import remotelog.HawkEyeLogger

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedbackViewModelTest {

    /**
     * UserFeedbackStateManagerImpl keeps its state in a store tied to this context. It carries
     * across view models and, as the last line of the second test shows, across tests.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>()

    // The campaign events go to Analytics, which needs a default FirebaseApp.
    @Before
    fun setUp() {
        // Clearing first lets initializeApp run before every test. A second default app would
        // throw IllegalStateException.
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(
            context,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("test").setApiKey("test-key").build()
        )
    }

    @Test
    fun campaignIsOfferedAfterEnoughPostCallVisitsAndNotAgainOnceAnswered() = runBlocking {
        val model = FeedbackViewModel(UserFeedbackStateManagerImpl(context), object : HawkEyeLogger {
            override fun reportFailure(failureType: String?, errorId: String?, errorMsg: String, extras: String?) {}
        })
        // The last argument, 2, is the visit minimum: 2 visits are not enough, 3 are.
        val campaign = PostCallUserFeedback(true, "title", emptyList(), "Submit", "CAMPAIGN_1", 2)

        // These counts assume 0 at the start, which the other test restores at its end.
        model.recordPostCallScreenVisit()
        model.recordPostCallScreenVisit()
        // Two visits equal the minimum, which is not enough.
        model.checkPostCallFeedback(campaign)
        assertNull(model.postCallFeedback.value)

        model.recordPostCallScreenVisit()
        model.checkPostCallFeedback(campaign)
        assertEquals(campaign, model.postCallFeedback.value)

        // Submitting for "CAMPAIGN_1" hides the offer at once and marks the campaign answered.
        SubmitFeedbackForCampaignAction(
            com.im.contactapp.data.models.PostCallUserFeedbackItems("Fine", "FINE"), model, "CAMPAIGN_1"
        ).run()
        assertNull(model.postCallFeedback.value)
        // Answered campaigns are not offered again, however many visits follow.
        repeat(3) { model.recordPostCallScreenVisit() }
        model.checkPostCallFeedback(campaign)
        assertNull(model.postCallFeedback.value)
    }

    @Test
    fun aCampaignShownOnceIsNotShownAfterLaterCallsEvenUnanswered() = runBlocking {
        val logger = object : HawkEyeLogger {
            override fun reportFailure(failureType: String?, errorId: String?, errorMsg: String, extras: String?) {}
        }
        // A minimum of 0, so the first visit already qualifies.
        val campaign = PostCallUserFeedback(true, "title", emptyList(), "Submit", "CAMPAIGN_2", 0)
        val first = FeedbackViewModel(UserFeedbackStateManagerImpl(context), logger)
        first.recordPostCallScreenVisit()
        first.checkPostCallFeedback(campaign)
        assertEquals(campaign, first.postCallFeedback.value)
        // The next call's post-call screen, with the campaign left unanswered.
        val next = FeedbackViewModel(UserFeedbackStateManagerImpl(context), logger)
        next.recordPostCallScreenVisit()
        next.checkPostCallFeedback(campaign)
        assertNull(next.postCallFeedback.value)
        // The store outlives the case: the visit count goes back to 0 for the other one.
        next.userRatingStateManager.resetPostCallScreenCount()
    }
}
