/*
 * Shows a post-call screen over the lock screen for the number of the call that just ended.
 * onCreate reads the caller handle from the intent, seeds the contact view model with it and
 * derives spam flags from the application's delta count and caller name. It then composes a column
 * with the number, an optional caller name, an elapsed-time label and a comment row, and starts
 * background loading of history and contacts. onResume recomputes the elapsed-time label from the
 * application's last call time into timeAgoState, which the composition reads. IronSource is
 * paused and resumed along with the activity.
 */
package com.im.contactapp

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.WindowManager

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat

import ads.AdManager
import analytics.Analytics
import com.im.contactapp.data.models.ContactModel
import com.im.contactapp.viewmodels.DataStoreViewModel
import com.im.contactapp.viewmodels.LocalContactViewModel
import com.ironsource.mediationsdk.IronSource
import dagger.hilt.android.AndroidEntryPoint
import hawkeye.HawkEyeLogger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.LogUtil
import theme.AppTheme

import java.util.concurrent.TimeUnit
import javax.inject.Inject

@AndroidEntryPoint
class AfterCallActivity : ComponentActivity() {
    private val tag = "AfterCallActivity"

    /**
     * Both view models are created lazily on first access and scoped to this activity.
     */
    private val localContactViewModel: LocalContactViewModel by viewModels()
    private val dataStoreViewModel: DataStoreViewModel by viewModels()
    /**
     * Written in onResume and read inside the composed column, so each resume refreshes the label
     * on screen.
     */
    private val timeAgoState = mutableStateOf("")
    /**
     * Hilt injects this during the super.onCreate call, so onCreate must not read it before that
     * call.
     */
    @Inject
    lateinit var hawkEyeLogger: HawkEyeLogger

    override fun onCreate(savedInstanceState: Bundle?) {
        // Lock-screen display uses the activity method from O_MR1 on, adds
        // setInheritShowWhenLocked from Q on, and falls back to the window flag on older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                setInheritShowWhenLocked(true)
            }
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        }
        // Added on every release, and like the lock-screen setup it runs before super.onCreate.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        super.onCreate(savedInstanceState)
        // AdManager is initialised with this activity and then immediately switched off.
        AdManager.init(this)
        AdManager.setEnabled(false)

        // The caller handle arrives as a String before Android Q and as a Uri from Q on
        val phNumber: String = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // A missing extras bundle or a missing handle both yield the empty string.
            intent.extras?.getString("android.telecom.extra.HANDLE")?.trim() ?: ""
        } else {
            (intent.extras?.get("android.telecom.extra.HANDLE") as? Uri)?.schemeSpecificPart?.trim() ?: ""
        }
        // A blank handle is logged to HawkEye and Analytics, and finishAndRemoveTask is requested.
        if (phNumber.isBlank()) {
            hawkEyeLogger.log("AfterCall","CallerHandler","empty handle = "+phNumber,null) ;
            Analytics.logEvent("EMPTY_CALLER_HANDLE")
            finishAndRemoveTask()
        }
        // Seeds contactState with just the number, empty lists, null and 0L, so the UI has a model
        // before any fetched data arrives.
        localContactViewModel.contactState.value = ContactModel(
            phNumber,
            emptyList(),
            emptyList(),
            null,
            0L
        )


        val app = applicationContext as ContactApplication
        val isInputVisible = mutableStateOf(false)
        val commonPhInfo = mutableStateOf(TextFieldValue(""))
        // These flags are computed once here, not on resume. For example, a delta count of 5 makes
        // both isSpam and isSpamDelta true, so the caller name shows in bold. A count of 2 shows
        // it at normal weight. A count of 0 with a caller name containing "Robot" still sets
        // isSpam through the case-insensitive match.
        val deltaCount = app.deltaCount
        val isSpamDelta = deltaCount > 4
        val isSpam = deltaCount > 0 || phNumber.contains("spam", true) || app.callerName.contains("spam", true) || app.callerName.contains(
            "robot", true
        )
        setContent {
            // Called from inside the composed content, so it runs whenever this block composes.
            localContactViewModel.fetchCallerInfo(phNumber)
            val themeIndex = dataStoreViewModel.selectedTheme.value
            AppTheme(themeMode = themeIndex) {
                Column(modifier = Modifier.fillMaxSize()) {
                    Text(text = phNumber)
                    if (isSpam) {
                        Text(
                            text = app.callerName,
                            fontWeight = if (isSpamDelta) FontWeight.Bold else FontWeight.Normal
                        )
                    }
                    Text(text = timeAgoState.value)
                    // Draws the comment row, which appears only while isInputVisible is true.
                    showContent(
                        isInputVisible = isInputVisible,
                        commonPhInfo = commonPhInfo,
                        phNumber = phNumber
                    )
                }
            }
        }
        // Runs in GlobalScope, so it is not tied to this activity's lifecycle. The order is recent
        // history, then contacts, then sync.
        GlobalScope.launch {
            localContactViewModel.fetchNumberRecentHistory(phNumber)
            // If READ_CONTACTS is not granted, only loadContacts is skipped; syncContacts still
            // runs.
            if (ContextCompat.checkSelfPermission(
                    app, Manifest.permission.READ_CONTACTS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
               localContactViewModel.loadContacts(this@AfterCallActivity)
            }
            localContactViewModel.syncContacts(this@AfterCallActivity)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.log(AfterCallActivity::class.java,"onDestroy $tag")
    }

    /**
     * IronSource is paused here and resumed in onResume. Any exception it throws is printed and
     * swallowed so the lifecycle call completes.
     */
    override fun onPause() {
        super.onPause()
        try {
            IronSource.onPause(this@AfterCallActivity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    override fun onResume() {
        super.onResume()
        val app = applicationContext as ContactApplication
        // A null last call time counts as 0, so the elapsed time becomes the whole current epoch
        // time in milliseconds.
        val timeAgo = System.currentTimeMillis() - (app.lastCallTime?.time ?: 0)
        val t = timeAgo / 1000
        // For example, 45,000 ms gives t = 45, which produces the call type label followed by "45
        // sec ago".
        timeAgoState.value = if (t < 60) {
            "${app.callTypeLabel} $t sec ago"
        } else {
            // For example, 125,000 ms gives 2 minutes and 125 − 120 = 5 seconds, which produces "2
            // min: 5 sec ago". 120,000 ms gives 0 seconds, which produces "2 min ago".
            val minutes = TimeUnit.MILLISECONDS.toMinutes(timeAgo)
            val seconds = TimeUnit.MILLISECONDS.toSeconds(timeAgo) - TimeUnit.MINUTES.toSeconds(
                TimeUnit.MILLISECONDS.toMinutes(timeAgo)
            )
            // Only 0 to 99 minutes are shown as minutes. For 100 minutes or more, or with no last
            // call time, the label is the empty string.
            if (minutes in 0..99) {
                if (seconds <= 0) {
                    "${app.callTypeLabel} $minutes min ago"
                } else {
                    "${app.callTypeLabel} $minutes min: $seconds sec ago"
                }
            } else {
                if (t in 0..60) {
                    "${app.callTypeLabel} $seconds sec ago"
                } else ""
            }

        }

        // This mirrors onPause, and exceptions are swallowed the same way.
        try {
            IronSource.onResume(this@AfterCallActivity)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When isInputVisible is true, this emits a row with a single-line text field and a send
     * button. Otherwise it emits nothing.
     */
    @Composable
    private fun showContent(
        isInputVisible: MutableState<Boolean>,
        commonPhInfo: MutableState<TextFieldValue>,
        phNumber: String
    ) {
        if (isInputVisible.value) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.l())
                    .padding(horizontal = 18.dp, vertical = 8.dp),
                horizontalArrangement = u.b_2.f,
                verticalAlignment = s0.a_2.a_3.h
            ) {
                // The field reads commonPhInfo and writes every edit back into it, so the typed
                // text lives in that state.
                TextField(
                    value = commonPhInfo.value,
                    onValueChange = {
                        commonPhInfo.value = it
                    },
                    modifier = Modifier
                        .fillMaxWidth(0.9f)
                        .height(60.dp),
                    textStyle = TextStyle(
                        color = MaterialTheme.colorScheme.j(),
                        fontSize = 16.sp
                    ),
                    placeholder = {
                        Text(text = "Comment")
                    },
                    singleLine = true,
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.j(),
                        focusedContainerColor = MaterialTheme.colorScheme.u(),
                        unfocusedContainerColor = MaterialTheme.colorScheme.u(),
                        disabledContainerColor = MaterialTheme.colorScheme.u(),
                        cursorColor = MaterialTheme.colorScheme.j(),
                        focusedIndicatorColor = x0.s_2.f,
                        unfocusedIndicatorColor = x0.s_2.f,
                        disabledIndicatorColor = x0.s_2.f,
                        focusedLeadingIconColor = MaterialTheme.colorScheme.m(),
                        focusedTrailingIconColor = MaterialTheme.colorScheme.m()
                    )
                )
                // Send refetches recent history for the number, clears the field and then hides
                // the row, so the row starts empty the next time it is shown.
                IconButton(
                    onClick = {
                        localContactViewModel.fetchNumberRecentHistory(phNumber)
                        commonPhInfo.value = TextFieldValue("")
                        isInputVisible.value = false
                    },
                ) {
                    Icon(imageVector = Icons.Default.Send, contentDescription = null)
                }
            }
        }
    }
}
