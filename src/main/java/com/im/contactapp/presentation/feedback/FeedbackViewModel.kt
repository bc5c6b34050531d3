package com.im.contactapp.presentation.feedback

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import analytics.Analytics
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.contacts.UserFeedbackStateManager
import com.im.contactapp.data.models.PostCallUserFeedback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import remotelog.HawkEyeLogger

@HiltViewModel
class FeedbackViewModel @Inject constructor(
    val userRatingStateManager: UserFeedbackStateManager,
    val hawkEyeLogger: HawkEyeLogger
) : ViewModel() {

    private val _submitted = mutableStateOf(false)
    val submitted = _submitted

    var cliEmail: String = "feedback@mail.example"

    var isReviewEnabled = true

    private val _submitError = mutableStateOf<String?>(null)
    val submitError = _submitError

    private val _loading = mutableStateOf(false)
    val loading = _loading

    // The post-call feedback campaign to show, null when none is pending
    val postCallFeedback = mutableStateOf<PostCallUserFeedback?>(null)

    val ratingDialogVisible = mutableStateOf(false)

    // The rating sheet (UserRatingBS) is composed while this is true; it is the rating dialog flag.
    val isVisible get() = ratingDialogVisible

    // The campaign FeedbackScreen shows; it is the pending post-call campaign.
    val feedback get() = postCallFeedback

    // Set when a subscription purchase comes back unpaid: the main screen then composes
    // PaymentCancelFeedback, which opens its sheet (the lifetime offer) while showFeedbackSheet is
    // true. feedbackSheetPending is cleared when the sheet is dismissed after a choice.
    val showPaymentCancelFeedback = mutableStateOf(false)
    val showFeedbackSheet = mutableStateOf(false)
    val feedbackSheetPending = mutableStateOf(false)

    /**
     * Runs on Dispatchers.IO, so this returns before release() and the analytics event happen.
     */
    fun onReviewSubmitted(reviewSubmitted: Int, submitViaAction: String) {
        viewModelScope.launch(Dispatchers.IO) {
            Log.i(
                "FeedbackViewModel",
                "reviewSubmitted = $reviewSubmitted , submitViaAction = $submitViaAction"
            )
            userRatingStateManager.setRatingSubmittedState()
            // The event name embeds both arguments: action "dialog" with count 4 gives
            // "user_review_submitted_dialog_startCount_4".
            Analytics.logEvent("user_review_submitted_${submitViaAction}_startCount_${reviewSubmitted}")
        }
    }

    // recents detail route:
    // Set when the recents detail screen has asked for the in-app review, so it asks once.
    var alreadyRequested = false
}
