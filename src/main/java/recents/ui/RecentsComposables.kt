/*
 * Builds the detail screen for one recent call. RecentsContent hands every argument to
 * RecentsList, which collects RecentsViewModel's uiState and lays out a LazyColumn:
 * RecentDetailCard first, then one text row per distinct call day/time in the selected recent's
 * history. RecentDetailCard merges that state (contact, suggested-name and spam maps keyed by
 * phone number) with SpamNetworkViewModel's spamState to pick the title, avatar image and spam
 * styling. It then stacks the action row, ad section, comments, phone, suggest-name, WhatsApp and
 * suggested-names sections. Block, edit, delete, name-suggestion and premium actions go back
 * through callbacks, while calling, WhatsApp and vCard sharing start here through CallUtils and
 * VCardSharer; the suggest-name text and its visibility flag are caller-owned MutableState written
 * directly by these composables.
 */
package recents.ui

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.im.ads.viewmodel.AdsViewModel
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.database.entities.RestrictedNumberEntity
import com.im.contactapp.data.models.GenericNumberDetailNetworkModel
import com.im.contactapp.data.models.RecentCallLogsModel
import com.im.contactapp.data.models.SettingsFlagsModel
import com.im.contactapp.presentation.SpamNetworkViewModel
import com.im.contactapp.presentation.recents.RecentsViewModel
import ads.ui.GetMeNativeAds as AdSection
import app.calls.CallUtils
import app.vcard.VCardSharer
import app.ui.screens.Shimmer
import app.ui.screens.SwitchContent as SwitchComponent
import app.calls.RecentsData
import theme.SpamColor as FlaggedNameColor
import theme.SpamColor as SpamInfoColor
import theme.SuggestedNamesLabelColor
import app.ui.BodyText
import app.ui.CaptionText
import app.ui.LabelText
import app.ui.TitleText
import app.widgets.SectionCard

/**
 * Shows a surface-coloured row of three tappable columns (call, edit, share) above a block switch
 * for one log entry. A null recentLog leaves the row on screen, but call and share then use an
 * empty number and edit does nothing.
 */
@Composable
fun RecentCallActions(
    recentLog: RecentCallLogsModel?,
    onBlocked: (RestrictedNumberEntity) -> Unit,
    onEditClicked: (RecentCallLogsModel) -> Unit,
    restrictedNumber: RestrictedNumberEntity?,
    recentsData: RecentsData
) {

    // Read once during composition, because the click lambdas below run outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current
    Box {
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(horizontal = 8.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                Column(
                    modifier = Modifier.clickable {

                        // The number falls back to an empty string when there is no log.
                        CallUtils.makeCall(context = context, number = recentLog?.phNumber ?: "")

                    }
                ) {
                    Icon(
                        imageVector = Icons.Default.Call,
                        contentDescription = "Call",
                        modifier = Modifier
                            .height(20.dp)
                            .width(20.dp)
                            .align(Alignment.CenterHorizontally),
                        tint = MaterialTheme.colorScheme.onPrimaryContainer
                    )
                    Spacer(Modifier.height(4.dp))
                    BodyText(stringResource(R.string.call), color = MaterialTheme.colorScheme.onPrimaryContainer)
                }
                Spacer(Modifier.width(10.dp))
                Column(
                    modifier = Modifier.clickable {
                        // The edit callback takes a non-null model, so a tap with no log is
                        // ignored.
                        if (recentLog != null) {
                            onEditClicked(recentLog)
                        }
                    }
                ) {
                    Icon(
                        imageVector = Icons.Default.Edit,
                        contentDescription = "Call",
                        modifier = Modifier
                            .height(20.dp)
                            .width(20.dp)
                            .align(Alignment.CenterHorizontally),
                        tint = MaterialTheme.colorScheme.onPrimaryContainer
                    )
                    Spacer(Modifier.height(4.dp))
                    BodyText(stringResource(R.string.edit), color = MaterialTheme.colorScheme.onPrimaryContainer)
                }
                Spacer(Modifier.width(10.dp))
                Column(
                    modifier = Modifier.clickable {
                        // Picks the vCard name at tap time: a saved contact name that is not
                        // blank, else the suggested name for the number, else an empty string. For
                        // example, a contact name of "" with a suggested name "Ann" shares as
                        // "Ann".
                        val name = recentsData.numberToContactMapping[recentLog?.phNumber]?.name.takeIf { !it.isNullOrBlank() } ?: recentsData.numberToSuggestedNameMapping[recentLog?.phNumber] ?: ""
                        VCardSharer.shareContact(
                            context = context,
                            name = name,
                            phone = recentLog?.phNumber ?: ""
                        )
                    }
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_share),
                        contentDescription = "Share",
                        modifier = Modifier
                            .height(20.dp)
                            .width(20.dp)
                            .align(Alignment.CenterHorizontally),
                        tint = MaterialTheme.colorScheme.onPrimaryContainer
                    )
                    Spacer(Modifier.height(4.dp))
                    BodyText(stringResource(R.string.invite), color = MaterialTheme.colorScheme.onPrimaryContainer)
                }
            }
            Spacer(Modifier.height(10.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(6.dp))
                    .padding(horizontal = 8.dp)
            ) {
                // Keyed on restrictedNumber, so the switch resets whenever a new entity arrives
                // and otherwise keeps the user's toggled value across recompositions. Only the
                // type "BLOCKED" starts the switch on; a null entity or any other type starts it
                // off.
                val restrictionState = remember(restrictedNumber) {
                    mutableStateOf(restrictedNumber?.restrictionType == "BLOCKED")
                }
                // The local state is updated before the callback so the switch moves at once. An
                // entity with "BLOCKED" or "UNBLOCKED" is then reported for the number, or for an
                // empty string without a log.
                BlockNumberToggle(checked = restrictionState.value, text = context.getString(R.string.block_number), onStateUpdated = {
                    restrictionState.value = it
                    onBlocked(RestrictedNumberEntity(recentLog?.phNumber ?: "", if (it) "BLOCKED" else "UNBLOCKED"))
                })
            }
        }
    }
}

/**
 * Lists the comments of one number detail in a bordered list: a header, then the comments, then a
 * view-more item while some are hidden. Nothing is drawn when comments is null.
 */
@Composable
fun CommentsList(numberDetail: GenericNumberDetailNetworkModel) {
    // Not keyed to numberDetail, so once expanded the list stays expanded when a new detail object
    // arrives at the same place.
    val isExpanded = remember { mutableStateOf(false) }
    // Copied to a local so the null check below smart-casts it for the whole list body.
    val comments = numberDetail.comments
    if (comments != null) {
        // Bounded in height, since it sits in an item of the detail screen's LazyColumn.
        LazyColumn(
            modifier = Modifier
                .heightIn(max = 400.dp)
                .border(0.5.dp, MaterialTheme.colorScheme.surface, RoundedCornerShape(10.dp))
                .padding(horizontal = 8.dp, vertical = 10.dp)
                .fillMaxWidth()
        ) {
            item {
                CommentsHeaderItem(comments)
            }
            // Collapsed lists of more than two comments show only the first two. For example, 5
            // comments show 2 plus a view-more item, while 2 or fewer always show in full.
            val limitedComments = if (!isExpanded.value && comments.size > 2) {
                comments.subList(0, 2)
            } else {
                comments
            }
            limitedComments.forEach { comment ->
                item {
                    CommentItem(comment)
                }
            }
            // Uses the same condition as the truncation above, so the view-more item appears
            // exactly when comments are hidden.
            if (!isExpanded.value && comments.size > 2) {
                item {
                    // ViewMoreItem gets the shared expansion state holder, and the value it
                    // returns is invoked inside this item.
                    with(ViewMoreItem(isExpanded)) { invoke() }
                }
            }
        }
    }
}

/**
 * A label that takes the remaining width, followed by SwitchComponent. The toggle keeps no state
 * of its own: checked comes from the caller, and whatever value the switch reports on click goes
 * straight to onStateUpdated.
 */
@Composable
fun BlockNumberToggle(checked: Boolean, text: String, onStateUpdated: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            fontSize = 14.sp
        )
        Spacer(Modifier.width(10.dp))
        SwitchComponent(modifier = Modifier.padding(6.dp), isChecked = checked, onClick = { onStateUpdated(it) })
    }
}


/**
 * Shows text cut to 60 characters with a tappable "view more" link; tapping the link switches to
 * the full text with no line limit.
 */
@Composable
fun ExpandableText(text: String) {
    val isExpanded = remember { mutableStateOf(false) }
    // Short texts are shown in full from the start; longer ones show their first 60 characters.
    val currentText = remember {
        if (text.length < 60) {
            // Runs only in the first composition, inside the remember initializer. A 45-character
            // text sets expanded at once and take(60) keeps all 45 characters. A 100-character
            // text stays collapsed at 60 characters.
            isExpanded.value = true
        }
        mutableStateOf(text.take(60))
    }

    val annotatedText = buildAnnotatedString {
        withStyle(SpanStyle(color = MaterialTheme.colorScheme.onTertiary, fontSize = 12.sp)) {
            append(currentText.value)
        }
        // currentText starts cut to 60 characters, so the link shows exactly while isExpanded is
        // false. Expanded, the body is the full text with no line limit.
        if (!isExpanded.value || currentText.value != text) {
            // The "Clickable" tag is what onClick looks up, so only taps on the appended link text
            // match; the annotation's value is not read.
            pushStringAnnotation(tag = "Clickable", annotation = stringResource(R.string.view_more))
            withStyle(SpanStyle(color = MaterialTheme.colorScheme.primary, fontSize = 12.sp)) {
                append(" " + stringResource(R.string.view_more))
            }
            pop()
        }
    }

    Box {
        // Collapsed text is limited to 4 lines, expanded text to Int.MAX_VALUE. A tap looks up
        // annotations covering the tapped character, so taps on the body find none and do nothing.
        // A tap on the link sets both states; afterwards currentText equals text and isExpanded is
        // true, so the link is no longer appended.
        ClickableText(
            text = annotatedText,
            maxLines = if (isExpanded.value) Int.MAX_VALUE else 4,
            onClick = { offset ->
                annotatedText.getStringAnnotations(tag = "Clickable", start = offset, end = offset)
                    .firstOrNull()?.let {
                        isExpanded.value = true
                        currentText.value = text
                    }
            }
        )
    }
}

/**
 * Passes every parameter through unchanged to RecentsList.
 */
@Composable
fun RecentsContent(
    recentLog: RecentCallLogsModel?,
    onBlocked: (RestrictedNumberEntity) -> Unit,
    restrictedNumber: RestrictedNumberEntity?,
    onDeleteClicked: (Long?) -> Unit,
    onEditClicked: (RecentCallLogsModel) -> Unit,
    suggestedNames: List<String>?,
    triggerReviewFlow: () -> Unit,
    settingsFlagModel: SettingsFlagsModel,
    onBuyMonthlyPremiumCLicked: () -> Unit,
    suggestNameField: MutableState<TextFieldValue>,
    onNameSuggested: (String) -> Unit,
    suggestNameBocState: MutableState<Boolean>,
    recentsViewModel: RecentsViewModel,
    spamNetworkViewModel: SpamNetworkViewModel,
    adsViewModel: AdsViewModel
) {
    RecentsList(
        recentLog = recentLog,
        onBlocked = onBlocked,
        restrictedNumber = restrictedNumber,
        onEditClicked = onEditClicked,
        onDeleteClicked = onDeleteClicked,
        suggestedNames = suggestedNames,
        triggerReviewFlow = triggerReviewFlow,
        settingsFlagModel = settingsFlagModel,
        onBuyMonthlyPremiumCLicked = onBuyMonthlyPremiumCLicked,
        suggestNameField = suggestNameField,
        onNameSuggested = onNameSuggested,
        suggestNameBocState = suggestNameBocState,
        recentsViewModel = recentsViewModel,
        spamNetworkViewModel = spamNetworkViewModel,
        adsViewModel = adsViewModel
    )
}

/**
 * Shows the phone number with a call icon. Both the whole row and the icon button place a call
 * through CallUtils.makeCall, and a Shimmer sits underneath.
 */
@Composable
fun PhoneNumberRow(
    recentCallLogsModel: RecentCallLogsModel
) {
    val context = LocalContext.current
    Column {
        Row(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 10.dp)
                .clickable {
                    CallUtils.makeCall(context = context, number = recentCallLogsModel.phNumber)
                }
        ) {
            IconButton(
                onClick = { CallUtils.makeCall(context = context, number = recentCallLogsModel.phNumber) },
                modifier = Modifier
                    .clip(CircleShape)
                    .size(28.dp)
                    .padding(4.dp)
            ) {
                Icon(imageVector = Icons.Default.Call, contentDescription = null)
            }
            Spacer(Modifier.width(10.dp))
            LabelText(
                recentCallLogsModel.phNumber,
                modifier = Modifier
                    .weight(0.8f)
                    .align(Alignment.CenterVertically),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                maxLines = 1
            )
        }
        Shimmer()
    }
}

/**
 * Same layout as PhoneNumberRow. Both the row and the icon button open WhatsApp for the number
 * through CallUtils.openWhatsApp.
 */
@Composable
fun WhatsAppRow(
    recentCallLogsModel: RecentCallLogsModel
) {
    val context = LocalContext.current
    Column {
        Row(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 10.dp)
                .clickable {
                    CallUtils.openWhatsApp(context, recentCallLogsModel.phNumber)
                }
        ) {
            IconButton(
                onClick = { CallUtils.openWhatsApp(context, recentCallLogsModel.phNumber) },
                modifier = Modifier
                    .clip(CircleShape)
                    .size(28.dp)
                    .padding(4.dp)
            ) {
                Icon(imageVector = Icons.Default.Send, contentDescription = null)
            }
            Spacer(Modifier.width(10.dp))
            Text(
                text = stringResource(R.string.whatsapp),
                modifier = Modifier
                    .weight(0.8f)
                    .align(Alignment.CenterVertically),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                fontSize = 14.sp,
                maxLines = 1
            )
        }
        Shimmer()
    }
}

/**
 * Hosts the screen's scrolling list: every card parameter goes to RecentDetailCard in the first
 * item, and the view model's uiState supplies the call history rows after it.
 */
@Composable
fun RecentsList(
    recentLog: RecentCallLogsModel?,
    onBlocked: (RestrictedNumberEntity) -> Unit,
    restrictedNumber: RestrictedNumberEntity?,
    onEditClicked: (RecentCallLogsModel) -> Unit,
    onDeleteClicked: (Long?) -> Unit,
    suggestedNames: List<String>?,
    triggerReviewFlow: () -> Unit,
    settingsFlagModel: SettingsFlagsModel,
    onBuyMonthlyPremiumCLicked: () -> Unit,
    suggestNameField: MutableState<TextFieldValue>,
    onNameSuggested: (String) -> Unit,
    suggestNameBocState: MutableState<Boolean>,
    recentsViewModel: RecentsViewModel,
    spamNetworkViewModel: SpamNetworkViewModel,
    adsViewModel: AdsViewModel
) {
    // Recomposes whenever uiState emits a new value.
    val recentsState by recentsViewModel.uiState.collectAsState()
    // One history entry per call day/time.
    val uniqueHistory = remember(recentsState.isNumberHistoryLoaded) {
        recentsState.selectedRecent?.selectedRecentHistory?.distinctBy { it.callDayTime }
    }

    LazyColumn(modifier = Modifier.fillMaxSize().padding(bottom = 40.dp)) {
        item {
            RecentDetailCard(
                recentLog = recentLog,
                onBlocked = onBlocked,
                restrictedNumber = restrictedNumber,
                onEditClicked = onEditClicked,
                onDeleteClicked = onDeleteClicked,
                suggestedNames = suggestedNames,
                settingsFlagModel = settingsFlagModel,
                onBuyMonthlyPremiumCLicked = onBuyMonthlyPremiumCLicked,
                suggestNameField = suggestNameField,
                onNameSuggested = onNameSuggested,
                suggestNameBocState = suggestNameBocState,
                recentsViewModel = recentsViewModel,
                spamNetworkViewModel = spamNetworkViewModel,
                adsViewModel = adsViewModel
            )
        }
        // A null history (no selected recent or no history list) gives no rows. Each row is the
        // plain toString of callDayTime.
        items(uniqueHistory.orEmpty()) { log ->
            Text(text = log.callDayTime.toString())
        }
    }
}

/**
 * Draws nothing while suggestNameBocState is false; RecentDetailCard sets it true when its
 * "suggest name" label is tapped. Typing writes straight into the caller-owned suggestNameField,
 * so the text survives this composable leaving the screen.
 */
@Composable
fun SuggestNameField(
    suggestNameBocState: MutableState<Boolean>,
    suggestNameField: MutableState<TextFieldValue>,
    text: String,
    onNameSuggested: (String) -> Unit
) {

    if (!suggestNameBocState.value) {
        return
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 18.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TextField(
            value = suggestNameField.value,
            onValueChange = { suggestNameField.value = it },
            modifier = Modifier.fillMaxWidth(0.9f).height(60.dp),
            textStyle = TextStyle(color = MaterialTheme.colorScheme.onPrimaryContainer, fontSize = 16.sp),
            placeholder = { Text(text = stringResource(R.string.suggest_name)) },
            singleLine = true,
            colors = TextFieldDefaults.colors(
                focusedTextColor = MaterialTheme.colorScheme.onPrimaryContainer,
                focusedContainerColor = MaterialTheme.colorScheme.surface,
                unfocusedContainerColor = MaterialTheme.colorScheme.surface,
                disabledContainerColor = MaterialTheme.colorScheme.surface,
                cursorColor = MaterialTheme.colorScheme.onPrimaryContainer,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                focusedPlaceholderColor = MaterialTheme.colorScheme.onSurface,
                unfocusedPlaceholderColor = MaterialTheme.colorScheme.onSurface
            )
        )
        IconButton(onClick = { onNameSuggested(text) }) {
            Icon(imageVector = Icons.Default.Check, contentDescription = null)
        }
    }
}

/**
 * Lists suggested names for the number and returns early on a null or empty list. Without a
 * monthly subscription, only the first name shows, a "click for more" item is appended, and
 * tapping the card starts the premium purchase callback. With a subscription, all names show and
 * taps do nothing.
 */
@Composable
fun SuggestedNames(
    recentLog: RecentCallLogsModel,
    names: List<String>?,
    settingsFlagModel: SettingsFlagsModel,
    onBuyMonthlyPremiumCLicked: () -> Unit
) {
    if (names.isNullOrEmpty()) return
    // subList(0, 1) needs at least one element, which the early return guarantees. For example,
    // ["A", "B", "C"] without a subscription shows only "A".
    val displayNames = if (settingsFlagModel.isMonthlySubscriptionActive) names else names.subList(0, 1)
    val clickForMoreText = stringResource(R.string.click_for_more_names)

    SectionCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    if (!settingsFlagModel.isMonthlySubscriptionActive) {
                        onBuyMonthlyPremiumCLicked()
                    }
                }
                .padding(horizontal = 10.dp)
        ) {
            LabelText(
                stringResource(R.string.suggestedNames),
                modifier = Modifier.align(Alignment.Start),
                color = SuggestedNamesLabelColor,
                maxLines = 1
            )
            LazyRow(
                modifier = Modifier
                    .padding(top = 10.dp)
                    .align(Alignment.Start),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                items(displayNames) { name ->
                    Text(text = name)
                }
                if (!settingsFlagModel.isMonthlySubscriptionActive) {
                    item {
                        Text(text = clickForMoreText)
                    }
                }
            }
        }
    }
}

/**
 * The header card of the detail screen. It derives the display name, avatar image and two spam
 * signals from the recents state and the network spam detail, then lays out actions, ads, comments
 * and the per-number rows. Both view models are collected here, so the card recomposes on either
 * state changing.
 */
@Composable
fun RecentDetailCard(
    recentLog: RecentCallLogsModel?,
    onBlocked: (RestrictedNumberEntity) -> Unit,
    restrictedNumber: RestrictedNumberEntity?,
    onEditClicked: (RecentCallLogsModel) -> Unit,
    onDeleteClicked: (Long?) -> Unit,
    suggestedNames: List<String>?,
    settingsFlagModel: SettingsFlagsModel,
    onBuyMonthlyPremiumCLicked: () -> Unit,
    suggestNameField: MutableState<TextFieldValue>,
    onNameSuggested: (String) -> Unit,
    suggestNameBocState: MutableState<Boolean>,
    recentsViewModel: RecentsViewModel,
    spamNetworkViewModel: SpamNetworkViewModel,
    adsViewModel: AdsViewModel
) {
    // Collects the same uiState flow that RecentsList collects, giving this card its own
    // recomposition trigger.
    val recentsState by recentsViewModel.uiState.collectAsState()
    // && binds tighter than ||, so this is (a non-null contact entry whose key is present) or (any
    // suggested-name key). For example, no contact but a suggested name gives true. Without a log,
    // the contact lookup uses "" as the key while the suggested lookup uses null.
    val hasSavedOrSuggestedName = recentsState.numberToContactMapping[recentLog?.phNumber ?: ""] != null &&
        recentsState.numberToContactMapping.containsKey(recentLog?.phNumber) ||
        recentsState.numberToSuggestedNameMapping.containsKey(recentLog?.phNumber)

    // Falls from the saved contact name, to the suggested name, to the raw number. Without a log
    // the result is null, and TitleText then shows an empty string.
    val displayName = if (hasSavedOrSuggestedName) {
        recentsState.numberToContactMapping[recentLog?.phNumber ?: ""]?.name
            ?: recentsState.numberToSuggestedNameMapping[recentLog?.phNumber]
            ?: recentLog?.phNumber
    } else {
        recentLog?.phNumber
    }

    // spamState may hold null; every read below uses safe calls and a default.
    val numberDetail by spamNetworkViewModel.spamState.collectAsState()
    // A number counts as spam when the network marks it, or when more than 10 reports exist. A
    // count of 11 with isSpam false gives true; a count of exactly 10 gives false.
    val isSpam = numberDetail?.isSpam == true || (numberDetail?.reportedCount ?: 0L) > 10L

    // Uses the saved contact's image when a contact entry exists and has one, otherwise the log's
    // own imageUri.
    val imageUri: Uri? = if (recentsState.numberToContactMapping[recentLog?.phNumber ?: ""] != null &&
        recentsState.numberToContactMapping.containsKey(recentLog?.phNumber)
    ) {
        recentsState.numberToContactMapping[recentLog?.phNumber ?: ""]?.image ?: recentLog?.imageUri
    } else {
        recentLog?.imageUri
    }

    // The flag tells whether the name comes from the suggested names.
    val nameWithSuggestion: Pair<String?, Boolean> = if (hasSavedOrSuggestedName) {
        val savedName = recentsState.numberToContactMapping[recentLog?.phNumber ?: ""]?.name
        if (savedName != null) {
            Pair(savedName, false)
        } else {
            val suggestedName = recentsState.numberToSuggestedNameMapping[recentLog?.phNumber]
            if (suggestedName != null) Pair(suggestedName, true) else Pair(recentLog?.phNumber, false)
        }
    } else {
        Pair(recentLog?.phNumber, false)
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 20.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The delete button appears only for logs with a non-blank contactName, and it reports
        // contactId, which may be null.
        if (!recentLog?.contactName.isNullOrBlank()) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                IconButton(onClick = { onDeleteClicked(recentLog?.contactId) }) {
                    Icon(imageVector = Icons.Default.Delete, contentDescription = null)
                }
            }
        }
        // A rating line is shown only for network-spam numbers that carry a rating, aligned to the
        // end.
        if (isSpam) {
            val rating = numberDetail?.rating
            if (rating != null) {
                Text(
                    text = stringResource(R.string.rating, rating),
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(4.dp),
                    color = SpamInfoColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }
        }

        val context = LocalContext.current
        // The avatar's spam look combines a name check in CallUtils with the per-number spam map.
        // It does not use the network isSpam value computed above.
        val isFlagged = CallUtils.isSpamByName(context, nameWithSuggestion.first) ||
            recentsState.numberToIsSpamMapping[recentLog?.phNumber] == true
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
                .padding(top = 16.dp),
            horizontalArrangement = Arrangement.Center
        ) {
            ContactAvatar(
                modifier = Modifier
                    .size(100.dp)
                    .padding(4.dp),
                savedContact = recentsState.numberToContactMapping[recentLog?.phNumber],
                name = nameWithSuggestion.first ?: "",
                isSpam = isFlagged,
                dir = recentLog?.dir ?: "",
                imageUri = imageUri,
                call = recentLog,
                textStyle = TextStyle(
                    color = MaterialTheme.colorScheme.onTertiary,
                    fontSize = 36.sp,
                    textAlign = TextAlign.Center
                ),
                padding = 4f
            )
        }
        Spacer(Modifier.height(8.dp))

        // The title colour depends only on the per-number spam map, not on the network result or
        // the name check.
        val titleColor = if (recentsState.numberToIsSpamMapping[recentLog?.phNumber] == true) {
            FlaggedNameColor
        } else {
            MaterialTheme.colorScheme.onPrimaryContainer
        }
        TitleText(
            displayName ?: "",
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            color = titleColor,
            textAlign = TextAlign.Center,
            maxLines = 1
        )

        // Shown for either spam source; the reported count only when one is known (above 0).
        if (isSpam || recentsState.numberToIsSpamMapping[recentLog?.phNumber] == true) {
            val reportedCount = numberDetail?.reportedCount ?: 0L
            Spacer(Modifier.height(2.dp))
            if (reportedCount > 0L) CaptionText(
                stringResource(R.string.spam_reported, reportedCount),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .fillMaxWidth(),
                color = SpamInfoColor,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
            // The spam summary is left-aligned with no maxLines, so long text wraps in full.
            if (!numberDetail?.spamText.isNullOrBlank()) {
                Spacer(Modifier.height(2.dp))
                CaptionText(
                    stringResource(R.string.spam_summary, numberDetail?.spamText ?: ""),
                    modifier = Modifier
                        .align(Alignment.Start)
                        .fillMaxWidth(),
                    color = SpamInfoColor,
                    textAlign = TextAlign.Start
                )
            }
        }

        Column(modifier = Modifier.padding(horizontal = 20.dp)) {
            Spacer(Modifier.height(10.dp))
            // Gets the same uiState snapshot as RecentsData, so the share action resolves names
            // from the same maps as this card.
            RecentCallActions(
                recentLog = recentLog,
                onBlocked = onBlocked,
                onEditClicked = onEditClicked,
                restrictedNumber = restrictedNumber,
                recentsData = recentsState
            )
            // The extra gap is added only for non-subscribers. AdSection itself is composed in
            // both cases, with the theme's primary colour passed as ARGB.
            if (!settingsFlagModel.isMonthlySubscriptionActive) {
                Spacer(Modifier.height(10.dp))
            }
            AdSection(
                argb = MaterialTheme.colorScheme.primary.toArgb(),
                adsViewModel = adsViewModel,
                onUpgradeClicked = onBuyMonthlyPremiumCLicked
            )
            Spacer(Modifier.height(10.dp))
            // A second collection of spamState; comments show only while the detail is non-null.
            val latestNumberDetail by spamNetworkViewModel.spamState.collectAsState()
            latestNumberDetail?.let {
                CommentsList(numberDetail = it)
            }
            // The remaining rows need a non-null model, and the smart cast makes recentLog
            // non-null inside this block.
            if (recentLog != null) {
                PhoneNumberRow(recentCallLogsModel = recentLog)
                Spacer(Modifier.height(10.dp))
                Column(
                    modifier = Modifier
                        .padding(horizontal = 8.dp, vertical = 10.dp)
                        .fillMaxWidth()
                ) {
                    Row {
                        Icon(
                            imageVector = Icons.Default.Edit,
                            contentDescription = "SuggestNameIcon",
                            modifier = Modifier
                                .size(28.dp)
                                .padding(4.dp),
                            tint = MaterialTheme.colorScheme.onPrimaryContainer
                        )
                        Spacer(Modifier.width(10.dp))
                        LabelText(
                            stringResource(R.string.suggest_name),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(top = 4.dp)
                                .clickable { suggestNameBocState.value = true },
                            color = MaterialTheme.colorScheme.onPrimaryContainer
                        )
                    }
                    Spacer(Modifier.height(10.dp))
                    SuggestNameField(
                        suggestNameBocState = suggestNameBocState,
                        suggestNameField = suggestNameField,
                        text = recentLog.phNumber,
                        onNameSuggested = onNameSuggested
                    )
                    Shimmer()
                }
                Spacer(Modifier.height(10.dp))
                WhatsAppRow(recentCallLogsModel = recentLog)
                Spacer(Modifier.height(10.dp))
                // suggestedNames is what gets listed as the suggested names here.
                SuggestedNames(recentLog = recentLog, names = suggestedNames, settingsFlagModel = settingsFlagModel, onBuyMonthlyPremiumCLicked = onBuyMonthlyPremiumCLicked)
            }
        }
    }
}
