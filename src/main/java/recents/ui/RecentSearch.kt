/*
 * Shows a search over recent calls: typed text or dialled digits are debounced and sent lowercased
 * to RecentsViewModel.filterSearchRecent, and the entries in suggestionState.searchedData are
 * listed as cards. RecentSearchScreen keeps the last applied query and one shared job slot. The
 * longer text wait and the dialer wait both use that slot, so a new one cancels one still pending.
 * Each RecentSearchWidget resolves a display name from the view model's uiState maps and asks the
 * view model to look up a number that is not a saved contact. It recomputes the name when those
 * maps change. ContactAvatar draws a photo, a spam sign or one initial, in that order of
 * preference.
 */
package recents.ui

import android.net.Uri
import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ads.ui.GetMeNativeAds as NativeAdCard
import androidx.compose.ui.graphics.toArgb
import app.calls.CallUtils
import app.calls.formatDuration
import app.calls.getContactImageUri
import app.calls.resolveDisplayName
import app.calls.sanitizePhoneNumber
import app.ui.screens.SearchView as AddContactRow
import app.ui.screens.CallTypeIcon
import app.ui.BodyText
import app.ui.LabelText
import app.ui.TitleText
import app.ui.CaptionText
import app.vcard.VCardSharer
import theme.SpamColor
import coil.compose.AsyncImage
import com.im.ads.viewmodel.AdsViewModel
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.models.RecentCallLogsModel
import com.im.contactapp.data.models.SavedContactData
import com.im.contactapp.presentation.recents.RecentsViewModel
import java.text.SimpleDateFormat
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows either the add-contact row or the dialer, depending on isDialer, with the result list
 * between them. searchQuery is the text last sent to the view model and searchText is what the
 * field holds. A search runs only when their trimmed forms differ, so several waits that end on
 * the same text send it once.
 */
@Composable
fun RecentSearchScreen(
    recentViewModel: RecentsViewModel,
    adsViewModel: AdsViewModel,
    isDialer: Boolean,
    onRecentClicked: (RecentCallLogsModel) -> Unit,
    onAddContactClicked: () -> Unit,
    onPremiumClicked: () -> Unit,
    onBack: () -> Unit) {
    val state by recentViewModel.suggestionState.collectAsState()
    val searchQuery = remember{ mutableStateOf("") }
    // Seeded from the view model's stored query, while searchQuery starts empty. A non-blank seed
    // is therefore sent again once the first wait ends.
    val searchText = remember { mutableStateOf(TextFieldValue(state.searchQuery)) }
    val scope = rememberCoroutineScope()
    // Remembered, so a job started before a recomposition can still be cancelled afterwards.
    var searchJob: Job? by remember { mutableStateOf(null) }

    // Restarts on each text change. The work is launched in the screen's remembered scope, not in
    // the effect's own coroutine, so a restart does not cancel it and every change's 500 ms wait
    // reaches its check. The check reads the current text, not the text at launch. Typing "a" then
    // "ab" 200 ms apart, the first wait ends with the field at "ab" and sends "ab"; the second
    // finds "ab" equal to the query and sends nothing.
    LaunchedEffect(searchText.value) {
        scope.launch {
            delay(500)
            // This path stores the text untrimmed, while the later paths store it trimmed. Every
            // comparison trims both sides, so "ab " after "ab" starts no new search.
            if(searchText.value.text.trim() != searchQuery.value.trim()) {
                searchQuery.value = searchText.value.text
                println("Searching for: ${searchQuery.value}")
                // The view model always receives lowercased text, while searchQuery keeps the
                // typed case.
                recentViewModel.filterSearchRecent(searchQuery.value.lowercase())
            }
            println("search start for: ${searchText.value.text.trim()} , ${searchQuery.value}")
            // Only the 1000 ms follow-up is tracked here. One still waiting is cancelled before a
            // new one is stored, so the screen holds at most one tracked pending search, and the
            // dialer path uses the same slot.
            if (searchJob?.isActive == true) {
                println("search cancelled for: ${searchText.value.text.trim()} , ${searchQuery.value}")
                searchJob?.cancel()
            }

            println("search proceeding for: ${searchText.value.text.trim()} , ${searchQuery.value}")
            // Second, longer debounce before the query is applied again
            searchJob = scope.launch {
                delay(1000)
                if(searchText.value.text.trim() != searchQuery.value.trim()) {
                    searchQuery.value = searchText.value.text.trim()
                    println("search Searching for: ${searchQuery.value}")
                    recentViewModel.filterSearchRecent(searchQuery.value.lowercase())
                }
            }
        }
    }
    // Only logs each new result list and has no effect on layout.
    LaunchedEffect(state.searchedData) {
        println("Searching result =${state.searchedData}")
    }

    // imePadding keeps the list and the dialer above the soft keyboard while it is open.
    Column(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .imePadding()
    ) {
        Spacer(modifier = Modifier.height(20.dp))
        if(!isDialer) {
            // searchText is handed to this row as its state; any change made to it restarts the
            // debounce effect above.
            AddContactRow(
                state = searchText,
                onActionClick = onAddContactClicked,
                onPremiumClick = onPremiumClicked
            )
        }

        // With no results outside dialer mode, an empty Text fills the remaining space under a 300
        // ms fade, so nothing visible is drawn.
        AnimatedVisibility(
            visible = state.searchedData.isEmpty() && !isDialer,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(animationSpec = tween(300)),
            exit = fadeOut(animationSpec = tween(300))
        ) {
            Text("")
        }

        // Shown whenever results exist, in either mode, with a 100 ms fade against the empty
        // state's 300 ms.
        AnimatedVisibility(
            visible = state.searchedData.isNotEmpty(),
            // Takes the height the keypad below leaves, so the keypad keeps its own.
            modifier = Modifier
                .weight(1f)
                .padding(top = 20.dp),
            enter = fadeIn(animationSpec = tween(100)),
            exit = fadeOut(animationSpec = tween(100))
        ) {
            LazyColumn {
                // Items are keyed by phone number, so searchedData must not hold the same number
                // twice, because a lazy list rejects duplicate keys. The index is passed on so the
                // first row can carry the ad card.
                itemsIndexed(state.searchedData, key = { _, item -> item.phNumber }) { index, item ->
                    RecentSearchWidget(
                        recentContactModel = item,
                        onRecentClicked = onRecentClicked,
                        recentViewModel = recentViewModel,
                        index = index,
                        adsViewModel = adsViewModel,
                        onUpgradeClicked = onPremiumClicked
                    )
                }
            }
        }

        // In dialer mode, the dialer takes the place of the add-contact row, and dialled digits
        // feed the same search as typed text.
        if(isDialer){
            // Each dialled number cancels the pending tracked search and waits only 100 ms before
            // searching. Because it shares searchJob with the text path, a dial also drops a
            // pending 1000 ms text search.
            DialerScreen(
                adsViewModel = adsViewModel,
                onDial = { number ->
                    println("Dial start for: $number , ${searchQuery.value}")
                    if (searchJob?.isActive == true) {
                        println("Dial cancelled for: $number , ${searchQuery.value}")
                        searchJob?.cancel()
                    }
                    println("Dial proceeding for: $number , ${searchQuery.value}")
                    searchJob = scope.launch {
                        delay(100)
                        // A number equal to the last query after trimming, such as " 123" after
                        // "123", sends nothing.
                        if(number.trim() != searchQuery.value.trim()) {
                            searchQuery.value = number.trim()
                            recentViewModel.filterSearchRecent(searchQuery.value.lowercase())
                        }
                    }
                },
                onBack = {
                    if(state.searchedData.isEmpty()){
                        // Back leaves the screen only when the result list is empty. While results
                        // are shown, this callback does nothing.
                        onBack()
                    }
                },
                onPremiumClicked = onPremiumClicked
            )
        }


    }
}
/**
 * Draws one result card, with a native ad card before it when index is 0. Name, spam flag and
 * photo come from the view model's uiState, read through phoneState so each read of .value sees
 * the latest maps. A click on the card passes the whole model to onRecentClicked.
 */
@Composable
fun RecentSearchWidget(
    recentContactModel: RecentCallLogsModel,
    onRecentClicked: (RecentCallLogsModel) -> Unit,
    recentViewModel: RecentsViewModel,
    index: Int,
    adsViewModel: AdsViewModel,
    onUpgradeClicked: () -> Unit
) {
    val context = LocalContext.current

    val phoneState = recentViewModel.uiState.collectAsState()
    // Set by resolveDisplayName when no name is found. It switches the layout between
    // duration-beside-name and the number row.
    val noNameFound = remember { mutableStateOf(false) }
    // Computed once on first composition and then refreshed by the effect below whenever the name
    // or saved-contact maps change; noNameFound is set as part of that call.
    val nameWithSuggestion = remember {
        // first is the title text and is also checked for spam; second decides whether the
        // app-name badge is shown.
        mutableStateOf(
            resolveDisplayName(
                recentContactModel,
                phoneState,
                noNameFound
            )
        )
    }
    // Keyed on the name and contact maps only, so a change to the spam map alone does not
    // recompute the name.
    LaunchedEffect(phoneState.value.numberToSuggestedNameMapping, phoneState.value.numberToContactMapping) {
        nameWithSuggestion.value = resolveDisplayName(recentContactModel, phoneState, noNameFound)
    }
    // Remembered per card, so it only ever guards this card's number. A card that leaves
    // composition and returns, as when scrolled out of the lazy list, starts with an empty set and
    // may ask again.
    val requestedNumbers = remember { mutableSetOf<String>() }

    // Requests caller details once per number that is not a saved contact
    LaunchedEffect(Unit) {
        // Runs once when the card enters composition. A number already in numberToContactMapping
        // at that moment is never sent for lookup.
        if (recentContactModel.phNumber !in requestedNumbers && !phoneState.value.numberToContactMapping.containsKey(recentContactModel.phNumber)) {
            Log.d(RecentsViewModel::class.simpleName.toString(), "search card on screen ${recentContactModel.phNumber}")
            requestedNumbers.add(recentContactModel.phNumber)
            recentViewModel.checkForContactWithThisNumber(recentContactModel.phNumber)
        }
    }
    val photoUri = getContactImageUri(
        recent = recentContactModel,
        recentState = phoneState,
    )


    // A card counts as spam if CallUtils flags the displayed name or the spam map holds true for
    // the number. A missing map entry counts as not spam.
    val isSpam = CallUtils
        .isSpamByName(context, nameWithSuggestion.value.first) || phoneState.value.numberToIsSpamMapping[recentContactModel.phNumber] == true

    // Shared by the ad card and the result card, so both get the same top gap, rounded clip,
    // surface background and click to onRecentClicked.
    val cardModifier = Modifier
        .wrapContentHeight()
        .padding(top = 6.dp)
        .clip(RoundedCornerShape(6.dp))
        .background(MaterialTheme.colorScheme.surface)
        .clickable { onRecentClicked(recentContactModel) }

    // Remembered per call duration; a duration that is not a whole number shows nothing.
    val duration = remember(recentContactModel.callDuration) {
        if (recentContactModel.callDuration.toLongOrNull() == null) {
            ""
        } else {
            formatDuration(recentContactModel.callDuration.toLong())
        }
    }

    Column {
        // Only the first result gets an ad above it. The ad receives the card's surface colour as
        // an ARGB int.
        if (index == 0) {
            NativeAdCard(
                modifier = cardModifier,
                argb = MaterialTheme.colorScheme.surface.toArgb(),
                adsViewModel = adsViewModel,
                onUpgradeClicked = onUpgradeClicked
            )
        }
        Box(
            modifier = cardModifier
                .fillMaxWidth()
                .border(0.5.dp, MaterialTheme.colorScheme.onPrimary, RoundedCornerShape(6.dp))
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = 10.dp, vertical = 8.dp)
            ) {

                // savedContact is null for numbers that are not contacts. ContactAvatar then uses
                // the model's contactName or, failing that, the resolved name.
                ContactAvatar(
                    savedContact = phoneState.value.numberToContactMapping[recentContactModel.phNumber],
                    name = nameWithSuggestion.value.first,
                    isSpam = isSpam,
                    dir = recentContactModel.dir,
                    imageUri = photoUri,
                    call = recentContactModel,
                )
                Spacer(Modifier.width(8.dp))

                Column {
                    Row(verticalAlignment = Alignment.Top) {
                        // Width is capped at 180 dp, leaving room in the row for the badge and
                        // duration that may follow.
                        TitleText(
                            text = nameWithSuggestion.value.first,
                            modifier = Modifier
                                .widthIn(0.dp, 180.dp)
                                .padding(bottom = 4.dp),
                            color = MaterialTheme.colorScheme.onTertiary,
                            maxLines = 1
                        )
                        // Shown only for a suggested name. The badge shows the app name with every
                        // space removed, so "My App" becomes "MyApp".
                        if (nameWithSuggestion.value.second) {
                            Spacer(Modifier.width(4.dp))
                            LabelText(
                                text = stringResource(R.string.app_name).replace(" ", ""),
                                modifier = Modifier
                                    .border(1.dp, MaterialTheme.colorScheme.onTertiary, RoundedCornerShape(6.dp))
                                    .padding(horizontal = 6.dp, vertical = 2.5.dp),
                                color = MaterialTheme.colorScheme.onTertiary,
                                maxLines = 1
                            )
                        }
                        // Rows with no name found show the duration beside the name instead of
                        // the number row below.
                        if (noNameFound.value) {
                            if (duration.isNotBlank()) {
                                Spacer(Modifier.width(4.dp))
                                CaptionText(
                                    text = duration,
                                    modifier = Modifier.padding(top = 2.dp),
                                    color = MaterialTheme.colorScheme.onTertiary,
                                    maxLines = 1
                                )
                            }
                            Spacer(Modifier.width(4.dp))
                            Icon(
                                imageVector = Icons.Default.KeyboardArrowUp,
                                contentDescription = "",
                                modifier = Modifier
                                    .size(16.dp)
                                    .clickable { },
                                tint = MaterialTheme.colorScheme.onTertiary
                            )
                        }
                    }
                    if (!noNameFound.value) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            BodyText(
                                text = recentContactModel.phNumber,
                                color = MaterialTheme.colorScheme.onTertiary,
                                maxLines = 1
                            )
                            if (duration.isNotBlank()) {
                                Spacer(Modifier.width(4.dp))
                                CaptionText(
                                    text = duration,
                                    color = MaterialTheme.colorScheme.onTertiary,
                                    maxLines = 1
                                )
                            }
                        }
                    }
                    Spacer(Modifier.height(4.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        CallTypeIcon(recentContactModel.callType)
                        SimNameLabel(recentContactModel.simName)
                        // The pattern gives day, short month name, full year, a 12-hour time and
                        // an AM/PM marker, in the default locale and time zone. A new formatter is
                        // built on every recomposition.
                        Text(
                            SimpleDateFormat("dd MMM yyy hh:mm aa").format(recentContactModel.callDayTime)
                                .toString(),
                            color = MaterialTheme.colorScheme.onTertiary,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.W700,
                            lineHeight = 14.sp,
                            maxLines = 1
                        )
                    }
                }

                // Filling the remaining width with end arrangement pushes the three buttons to the
                // right edge, aligned with the bottom of the text column.
                Row(
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                    modifier = Modifier
                        .align(Alignment.Bottom)
                        .fillMaxWidth()
                ) {
                    // The shared name prefers the saved contact's name and falls back to the
                    // suggested name when that is null or blank. It becomes an empty string when
                    // both are missing, so a contact saved with a blank name is shared under its
                    // suggested name.
                    IconButton(
                        onClick = {
                            var name = phoneState.value.numberToContactMapping[recentContactModel.phNumber]?.name
                            if (name.isNullOrBlank()) {
                                name = phoneState.value.numberToSuggestedNameMapping[recentContactModel.phNumber]
                            }
                            VCardSharer.shareContact(context, name ?: "", recentContactModel.phNumber)
                        },
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.2f))
                            .size(24.dp)
                            .padding(4.dp)
                    ) {
                        Icon(Icons.Default.Share, contentDescription = null)
                    }
                    Spacer(Modifier.width(10.dp))
                    // Passes the raw phNumber, as listed, to CallUtils. The resolved name plays no
                    // part here.
                    IconButton(
                        onClick = {
                            CallUtils.makeCall(context, recentContactModel.phNumber)
                        },
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.2f))
                            .size(24.dp)
                            .padding(4.dp)
                    ) {
                        Icon(Icons.Default.Call, contentDescription = null)
                    }
                    Spacer(Modifier.width(10.dp))
                    // Uses the same unformatted number as the call button.
                    IconButton(
                        onClick = {
                            CallUtils.openWhatsApp(context, recentContactModel.phNumber)
                        },
                        modifier = Modifier
                            .clip(CircleShape)
                            .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.2f))
                            .size(24.dp)
                            .padding(4.dp)
                    ) {
                        Icon(Icons.Default.Send, contentDescription = null)
                    }
                }
            }
        }
    }
}

/**
 * Draws a round avatar: the photo when imageUri is set, otherwise a spam sign when isSpam,
 * otherwise the first character of the name. The SpamColor background is applied in all three
 * cases, including behind a photo.
 */
@Composable
fun ContactAvatar(
    modifier: Modifier = Modifier
        .size(48.dp)
        .padding(4.dp),
    savedContact: SavedContactData?,
    name: String,
    isSpam: Boolean, dir: String,imageUri: Uri?, call: RecentCallLogsModel?, textStyle: TextStyle = TextStyle(
        color = MaterialTheme.colorScheme.onTertiary,
        fontSize = 20.sp,
        textAlign = TextAlign.Center
    ), padding: Float = 1f
) {

    // Name precedence is the call log's contactName, then the saved contact's name, then the name
    // passed in. An empty but non-null contactName still wins, because only null falls through.
    val displayName = call?.contactName ?: savedContact?.name ?: name
    // Every "+" is removed after sanitizing, so a number given as the name starts from its first
    // digit rather than the plus sign.
    val initials = displayName.sanitizePhoneNumber().replace("+","").trim()


    Box {
        Box(
            modifier = modifier
                .clip(CircleShape)
                .background(if (isSpam) SpamColor else Color.Transparent)
                .border(BorderStroke(1.dp, MaterialTheme.colorScheme.onTertiary), CircleShape)
        ) {
            if (imageUri != null) {
                // Reuses the caller's size and padding modifier. If loading fails, the avatar
                // drawable is shown instead.
                AsyncImage(
                    model = imageUri,
                    contentDescription = "",
                    modifier = modifier
                        .padding(0.dp)
                        .clip(CircleShape),
                    error = painterResource(R.drawable.avatar),
                    contentScale = ContentScale.Crop
                )
            } else if (isSpam) {
                Icon(painter = painterResource(R.drawable.spam_sign),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(6.dp)
                        .clip(CircleShape),
                    tint = Color.Unspecified)
            } else {
                // Empty initials, as from a blank name, show "U". Otherwise the first character is
                // uppercased, so "delta" shows "D".
                val str = initials.takeIf { it.isNotEmpty() }?.substring(0,1) ?: "U"
                Text(
                    text = str.uppercase(),
                    modifier = Modifier
                        .padding(top = padding.dp)
                        .align(Alignment.Center)
                        .clip(CircleShape),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = textStyle
                )
            }
        }
    }
}
