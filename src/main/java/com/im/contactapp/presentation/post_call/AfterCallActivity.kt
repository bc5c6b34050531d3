/*
 * Shows the post-call screen over the lock screen and keeps its data in step with the activity
 * lifecycle. onCreate reads the call handle from the launching intent and asks AfterCallViewModel
 * to load that number, then draws Compose content from the view model's uiState and closes the
 * activity when the state asks for it. onNewIntent re-reads the call log, and onStart fetches
 * feedback data and records a visit. onResume and onPause start and cancel a second collector of
 * the same uiState that turns the call date into the timeAgoText label.
 */
package com.im.contactapp.presentation.post_call

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.im.ads.viewmodel.AdsViewModel
import com.im.contactapp.ContactApplication
import com.im.contactapp.presentation.DataStoreViewModel
import com.im.contactapp.presentation.components.ToastMeta
import com.im.contactapp.presentation.feedback.FeedbackViewModel
import app.util.DebugLog
import theme.appColors
import analytics.Analytics.logEvent
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import remotelog.HawkEyeLogger
import app.caller.CallerAlertOverlay
import app.contacts.UserFeedbackStateManager
import theme.PostCallTheme
import feedback.fetchPostCallFeedbackData
import feedback.recordPostCallScreenVisit

@AndroidEntryPoint(ComponentActivity::class)
class AfterCallActivity : Hilt_AfterCallActivity() {

    @Inject
    lateinit var hawkEyeLogger: HawkEyeLogger

    private val TAG = "AfterCallActivity"
    @Inject
    lateinit var callerAlertDialog: CallerAlertOverlay
    /**
     * The viewModels() delegates scope each view model to this activity, so they survive
     * configuration changes and are created on first access.
     */
    private val afterCallViewModel: AfterCallViewModel  by viewModels()
    private val dataStoreViewModel: DataStoreViewModel  by viewModels()
    val feedbackViewModel: FeedbackViewModel  by viewModels()
    val adsViewModel: AdsViewModel by viewModels()
    /**
     * Only the onResume collector writes this label, and it starts empty until the first state
     * arrives.
     */
    val timeAgoText = mutableStateOf("")
    private val isSaving = mutableStateOf(false)
    private val textFieldValue = mutableStateOf(TextFieldValue(""))
    // The "time ago" collector started at onResume, cancelled at onPause.
    private var timeAgoJob: Job? = null
    @Inject
    lateinit var userRatingStateManager: UserFeedbackStateManager

    /**
     * Hands the private view model to outside callers, and JvmName fixes the method name that Java
     * callers see.
     */
    @JvmName("afterCallViewModelForActions")
    fun getAfterCallViewModel() = afterCallViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // These run before super.onCreate so the window is allowed to show over the lock screen
        // when the call ends.
        setShowWhenLocked(true)
        setInheritShowWhenLocked(true)
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        super.onCreate(savedInstanceState)
        // Any exception while reading the extra is swallowed so the screen still renders. In that
        // case the state comes only from refreshCallLog, which the view model's init starts. For
        // example, a handle of tel:+15551234567 gives the schemeSpecificPart +15551234567.
        runCatching {
            val handle =
                intent.extras?.get("android.telecom.extra.HANDLE") as? Uri?
            handle?.schemeSpecificPart?.trim()?.toString()?.let { phoneNumber ->
                    if(phoneNumber.isNotBlank()) {
                        val viewModel = this@AfterCallActivity.afterCallViewModel
                        // The load runs in viewModelScope on IO, so it is not tied to this
                        // activity instance and stays off the main thread.
                        viewModel.viewModelScope.launch(Dispatchers.IO){
                            viewModel.loadCallDetails(phoneNumber)
                        }
                    }
            }
        }
        callerAlertDialog.removeAlert()
        logEvent("AFTER_CALL_SCREEN_RENDERED")
        setContent {
            val toastData = remember { mutableStateOf(ToastMeta()) }
            val state by afterCallViewModel.uiState.collectAsState()
            val feedbackData = feedbackViewModel.postCallFeedback.value

            // Leave the screen as soon as the view model asks for it
            state.shouldCloseScreen?.let { shouldClose ->
                if (shouldClose) {
                    finish()
                    return@setContent
                }
                Color.Black.copy(alpha = 0.1f)
            }

            // These are remembered so handlePostCallEffect can fill them once and keep the values
            // across recompositions, and prefix is then passed to the content.
            val formattedNumber = remember { mutableStateOf("") }
            val prefix = remember { mutableStateOf("") }

            // Keyed on state, so each new emission cancels the running effect and starts it again
            // with the latest data.
            LaunchedEffect(key1 = state) {
                handlePostCallEffect(this@AfterCallActivity, state, formattedNumber, prefix)
            }
            PostCallTheme(isBannerAdPurchased = dataStoreViewModel.bannerAdStatus.value) {
                PostCallContent(
                    state,
                    this@AfterCallActivity,
                    feedbackData,
                    toastData,
                    prefix
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        DebugLog.log(this::class.java,"onDestroy AfterCallActivity")

    }

    /**
     * A new launch while this activity exists does not read the new intent's handle; it reloads
     * the newest call-log entry instead.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val viewModel = this.afterCallViewModel
        viewModel.viewModelScope.launch(Dispatchers.IO){
            viewModel.refreshCallLog()
        }
    }
    override fun onPause() {
        super.onPause()
        // Cancelling here stops label updates while the screen is not in the foreground.
        timeAgoJob?.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Keep the "time ago" label in sync with the call date
        timeAgoJob = lifecycleScope.launch {
                // Collection starts again on every onResume and is cancelled at onPause, so one
                // collector runs while the screen is shown.
                afterCallViewModel.uiState.collect{
                    // With no call date the target stays 0, so the difference is the full time
                    // since the epoch and the label is left blank.
                    var targetTime = 0L
                    // Without a call date the target stays 0, and the difference becomes the full
                    // time since the epoch.
                    it.callDate?.let {
                        targetTime=  it.time
                    }
                    val app = this@AfterCallActivity.applicationContext as ContactApplication
                    val currentTime = System.currentTimeMillis()
                    val timeDifference: Long = currentTime - targetTime
                    // Whole seconds, truncated. For example, a difference of 45,000 ms gives 45
                    // and the label "<label> 45 sec ago". A call date later than now gives a
                    // negative count, which also lands in this branch.
                    val sec = (timeDifference / 1000)
                    if (sec < 60) {
                    timeAgoText.value = "${app.callTypeLabel} ${sec} sec ago"
                } else {

                    // With a difference of 125,000 ms, min is 2 and seconds is 125 − 120 = 5,
                    // giving "<label> 2 min: 5 sec ago". With 180,000 ms, seconds is 0 and the
                    // text is "<label> 3 min ago".
                    val min = TimeUnit.MILLISECONDS.toMinutes(timeDifference)
                    // This is the remainder of seconds after the whole minutes are taken out.
                    val seconds = (TimeUnit.MILLISECONDS.toSeconds(timeDifference) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(timeDifference)
                    ))
                    timeAgoText.value = when {
                        // From 100 minutes on, the minutes branch no longer matches; the seconds
                        // branch matches only a difference under a minute, so the else branch
                        // leaves the label blank.
                        min in 0..99 -> {
                            // Minutes, plus the remaining seconds when there are any
                            "${app.callTypeLabel} ${min} min${if (seconds > 0) ": $seconds sec" else ""} ago"
                        }
                        sec in 0..60 -> {
                            // Seconds only
                            "${app.callTypeLabel} ${seconds} sec ago"
                        }
                        else -> {
                            ""
                        }
                    }
                }
            }
        }
    }

    /**
     * Both launches run on every onStart, so a visit is recorded each time the screen becomes
     * visible again, including when it returns from the background.
     */
    override fun onStart() {
        super.onStart()
        feedbackViewModel.viewModelScope.launch{
            feedbackViewModel.fetchPostCallFeedbackData()
        }
        feedbackViewModel.viewModelScope.launch(Dispatchers.IO) {
            feedbackViewModel.recordPostCallScreenVisit()
        }
    }
    @Composable
    private fun renderContent(activity: AfterCallActivity,isVisible: MutableState<Boolean>, text: MutableState<TextFieldValue>, ph: String,numberStatus: MutableState<String>) {
        // The row is drawn only while isVisible is true. Send just sets it to false and hides the
        // row, and the typed note stays in text.
        if(isVisible.value) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        color = appColors().accent.copy(alpha = 0.2f),
                        shape = RoundedCornerShape(12.dp)
                    )
                    .padding(horizontal = 18.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // The field takes 90% of the row's width and leaves room for the send button.
                TextField(
                    value = text.value,
                    onValueChange = {
                        text.value = it
                    },
                    modifier = Modifier
                        .fillMaxWidth(0.9f)
                        .background(Color.Transparent)
                        .height(60.dp),
                    textStyle = TextStyle(color = appColors().textPrimary, fontSize = 16.sp),
                    placeholder = {
                        Text(text = "Write a note")
                    },
                    singleLine = true,
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = appColors().textPrimary,
                        unfocusedTextColor = appColors().textSecondary,
                        disabledTextColor = appColors().textSecondary,
                        errorTextColor = appColors().textSecondary,
                        focusedContainerColor = Color.Transparent,
                        unfocusedContainerColor = Color.Transparent,
                        disabledContainerColor = Color.Transparent,
                        cursorColor = appColors().textPrimary,
                        focusedIndicatorColor = appColors().outline,
                        unfocusedIndicatorColor = appColors().outline
                    )
                )
                IconButton(
                    onClick = {
                        isVisible.value = false
                    }
                ) {
                    Icon(imageVector = Icons.Default.Send, contentDescription = null)
                }
            }
        }
    }
}
