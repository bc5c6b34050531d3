package com.im.contactapp.presentation.post_call

import android.content.Intent
import android.provider.ContactsContract
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ads.ui.AdFlags
import ads.ui.displayBannerAd
import app.calls.AfterCallData
import app.ui.screens.DismissibleToast
import app.ui.screens.showToastAction
import app.postcall.NameStateUpdater
import app.postcall.SubmitSuggestedNameAction
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.MainActivity
import com.im.contactapp.data.database.entities.CallRestrictionTypes
import com.im.contactapp.data.database.entities.RestrictedNumberEntity
import com.im.contactapp.data.models.MyMarkedNumberSpam
import com.im.contactapp.data.models.PostCallUserFeedback
import com.im.contactapp.presentation.components.ToastMeta
import feedback.FeedbackScreen
import theme.SpamColor
import theme.appColors

/**
 * The state-keyed effect of the post-call screen (the body is AfterCallNumberFormatter): asks for an
 * in-app review once the caller is known, and keeps the number without its country code and its first
 * four digits.
 */
fun handlePostCallEffect(
    activity: AfterCallActivity,
    state: AfterCallData,
    formattedNumber: MutableState<String>,
    prefix: MutableState<String>
) {
    // Wraps state in a new holder on every call, so format sees this snapshot only.
    AfterCallNumberFormatter(activity, mutableStateOf(state), formattedNumber, prefix).format()
}

/**
 * The post-call screen: the last call's number, name and spam reports, the actions on the number (mark
 * spam, suggest a name, block, silence, block its first four digits, save as a contact), the pending
 * feedback campaign and the banner ad.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun PostCallContent(
    state: AfterCallData,
    activity: AfterCallActivity,
    feedbackData: PostCallUserFeedback?,
    toastData: MutableState<ToastMeta>,
    prefix: MutableState<String>
) {
    val viewModel = activity.getAfterCallViewModel()
    val suggestVisible = remember { mutableStateOf(false) }
    val nameState = remember { mutableStateOf(TextFieldValue("")) }
    // Collected, so the banner disappears as soon as premium turns on.
    val isPremium by AdFlags.isPremium.collectAsState()
    // Back from the contacts app the number may be saved now.
    val saveContact = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        viewModel.isContactExist(state.phNumber)
    }
    // Replaces the toast data before showing it, so a newer message takes the place of an older
    // one.
    val showToast = { message: Int ->
        toastData.value = ToastMeta(message = message)
        toastData.value.showToastAction()
    }

    Box(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = activity.timeAgoText.value,
                    color = appColors().textSecondary,
                    fontSize = 14.sp,
                    modifier = Modifier.weight(1f)
                )
                IconButton(onClick = { activity.finish() }) {
                    Icon(imageVector = Icons.Default.Close, contentDescription = "Close")
                }
            }
            Text(
                text = state.name.ifBlank { state.phNumber },
                color = appColors().textPrimary,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold
            )
            if (state.name.isNotBlank()) {
                Text(text = state.phNumber, color = appColors().textSecondary, fontSize = 16.sp)
            }
            // A negative count is shown as 0 when the call is still marked spam.
            if (state.isSpam || state.spamCount > 0) {
                Text(
                    text = stringResource(R.string.spam_reported, state.spamCount.coerceAtLeast(0)),
                    color = SpamColor,
                    fontSize = 14.sp
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Every action needs a number, so the row is hidden when it is blank.
            if (state.phNumber.isNotBlank()) {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = {
                        viewModel.markAsSpam(MyMarkedNumberSpam(state.phNumber, "SPAM"))
                        showToast(R.string.post_call_marked_spam)
                    }) { Text(stringResource(R.string.post_call_mark_spam)) }
                    OutlinedButton(onClick = { suggestVisible.value = true }) {
                        Text(stringResource(R.string.suggest_name))
                    }
                    // The restriction type is stored as the enum's name. Renaming a constant
                    // changes what is saved.
                    OutlinedButton(onClick = {
                        viewModel.saveRestrictedNumber(RestrictedNumberEntity(state.phNumber, CallRestrictionTypes.BLOCKED.name))
                        showToast(R.string.post_call_blocked)
                    }) { Text(stringResource(R.string.block_number)) }
                    OutlinedButton(onClick = {
                        viewModel.saveRestrictedNumber(RestrictedNumberEntity(state.phNumber, CallRestrictionTypes.SILENCED_ONLY.name))
                        showToast(R.string.post_call_silenced)
                    }) { Text(stringResource(R.string.post_call_silence)) }
                    // The prefix is blank until the post-call effect has set it, and no prefix
                    // button is shown until then.
                    if (prefix.value.isNotBlank()) {
                        // Stores the prefix, not the full number, under REGEX_BLOCKED.
                        OutlinedButton(onClick = {
                            viewModel.saveRestrictedNumber(RestrictedNumberEntity(prefix.value, CallRestrictionTypes.REGEX_BLOCKED.name))
                            showToast(R.string.post_call_blocked)
                        }) { Text(stringResource(R.string.block_numbers_start_with, prefix.value)) }
                    }
                    // Shown only for numbers not yet saved. The launcher's result rechecks this
                    // after the contacts app closes.
                    if (!state.isSavedContact) {
                        OutlinedButton(onClick = {
                            saveContact.launch(
                                Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
                                    .putExtra(ContactsContract.Intents.Insert.PHONE, state.phNumber)
                            )
                        }) { Text(stringResource(R.string.post_call_save_contact)) }
                    }
                }
            }
            if (suggestVisible.value) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    TextField(
                        value = nameState.value,
                        onValueChange = NameStateUpdater(nameState),
                        modifier = Modifier.weight(1f),
                        placeholder = { Text(text = stringResource(R.string.suggest_name)) },
                        singleLine = true
                    )
                    // The submit action receives suggestVisible, the number and the toast state
                    // for this call.
                    IconButton(
                        onClick = SubmitSuggestedNameAction(nameState, activity, state.phNumber, toastData, suggestVisible)
                    ) {
                        Icon(imageVector = Icons.Default.Send, contentDescription = "Send")
                    }
                }
            }
            // The campaign data only decides whether the block shows. FeedbackScreen reads from
            // feedbackViewModel.
            if (feedbackData != null) {
                Spacer(modifier = Modifier.height(16.dp))
                FeedbackScreen(activity.feedbackViewModel)
            }
            if (!isPremium) {
                Spacer(modifier = Modifier.height(16.dp))
                // Tapping the banner opens MainActivity over this screen.
                displayBannerAd(adsViewModel = activity.adsViewModel) {
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                }
            }
        }
        // Drawn last in the Box, so the toast sits above the scrolling column.
        DismissibleToast(toast = toastData)
    }
}
