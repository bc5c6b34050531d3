/*
 * Builds the recent-calls screen from the uiState of a RecentsViewModel. RecentContactScreen
 * collects that state and starts the first load. It narrows the recents first by the selected
 * call-type chip, then by the search text, and lays the result out in a LazyColumn. Each row is a
 * FullRecentContactItemWidget, which works out a name, photo and spam flag from the maps in
 * RecentsData, asks the view model about numbers it doesn't know, and builds the avatar, details
 * and action buttons. The chip row writes the selectedFilter state owned by the screen and also
 * asks the view model to reload, so each change comes back through uiState. Every list entry goes
 * through the private lazyItem helper, which supplies keys and content types.
 */
package recents.ui

import android.net.Uri
import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.AccentColor
import theme.SpamColor
import app.vcard.VCardSharer
import app.calls.CallType
import app.calls.CallUtils
import app.calls.formatCallTime
import app.calls.resolveDisplayName
import app.calls.getContactImageUri as resolvePhotoUri
import app.calls.sanitizePhoneNumber
import coil.compose.AsyncImage
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.im.ads.viewmodel.AdsViewModel
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.models.RecentCallLogsModel
import com.im.contactapp.data.models.SavedContactData
import com.im.contactapp.data.models.SettingsFlagsModel
import com.im.contactapp.presentation.recents.RecentsViewModel
import java.util.Locale
import kotlinx.coroutines.delay
import app.ui.screens.CallTypeIcon
import app.ui.screens.Shimmer
import app.ui.screens.SearchView as SearchAllContactsBar
import androidx.compose.foundation.lazy.LazyListScope
import ads.ui.GetMeNativeAds
import androidx.compose.ui.graphics.toArgb
import app.calls.RecentsData
import app.ui.SubtitleText
import app.ui.CaptionText
import app.ui.ButtonText
import app.ui.LabelText
import app.ui.TitleText

/**
 * Draws three small round buttons (share as vCard, call, and message), each acting on the row's
 * phNumber. Because it is a RowScope extension, it can align itself to the bottom of the card row
 * that calls it.
 */
@Composable
fun RowScope.RecentContactActions(
    recentState: State<RecentsData>,
    recentContactModel: RecentCallLogsModel,
) {
    val ctx = LocalContext.current

    Row(
        modifier = Modifier.align(Alignment.Bottom),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    )
    {
        IconButton(
            onClick = {
                // saved contact name first, then the name found for the number
                var name = recentState.value.numberToContactMapping[recentContactModel.phNumber]?.name
                if (name == null || name.isBlank()) {
                    // The state is read at click time, so a name found after the card was drawn is
                    // still used. If neither map has a usable name, shareContact gets an empty
                    // string. Example: a saved contact whose name is "   " falls through to the
                    // suggested name.
                    name = recentState.value.numberToSuggestedNameMapping[recentContactModel.phNumber]
                }
                VCardSharer.shareContact(ctx, name ?: "", recentContactModel.phNumber)
            },
            modifier = Modifier
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.2f))
                .size(24.dp)
                .padding(4.dp)
        ) {
            Icon(Icons.Default.Share, contentDescription = null)
        }

        Spacer(modifier = Modifier.width(10.dp))

        // The call and message buttons pass the raw phNumber without any name lookup.
        IconButton(
            onClick = {
                CallUtils.makeCall(ctx, recentContactModel.phNumber)
            },
            modifier = Modifier
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.2f))
                .size(24.dp)
                .padding(4.dp)
        ) {
            Icon(Icons.Default.Call, contentDescription = null)
        }

        Spacer(modifier = Modifier.width(10.dp))

        IconButton(
            onClick = {
                CallUtils.sendMessage(ctx, recentContactModel.phNumber)
            },
            modifier = Modifier
                .clip(CircleShape)
                .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.2f))
                .size(24.dp)
                .padding(4.dp)
        ) {
            Icon(Icons.Default.Email, contentDescription = null)
        }
    }
}


/**
 * Draws a circle showing, in order of preference, the photo at photoUri, a spam sign when isSpam,
 * or the first character of the display name uppercased ("U" when there is nothing to show). When
 * showSpamIcon is true and spamLabel is not null, a CallTypeIcon badge is drawn over it.
 */
@Composable
fun RecentContactAvatar(
    modifier: Modifier = Modifier.size(48.dp).padding(4.dp),
    showSpamIcon: Boolean = true,
    savedContact: SavedContactData?,
    remoteName: String,
    isSpam: Boolean,
    spamLabel: String?,
    photoUri: Uri?,
    recentContactModel: RecentCallLogsModel?,
    textStyle: TextStyle = TextStyle(
        color = MaterialTheme.colorScheme.onTertiary,
        fontSize = 20.sp,
        textAlign = TextAlign.Center
    ),
    alpha: Float = 1f
) {
    // The call log's own contactName wins over the saved contact and over remoteName. A non-null
    // but empty contactName therefore gives an empty displayName, and the avatar shows "U".
    val displayName = recentContactModel?.contactName ?: savedContact?.name ?: remoteName
    // Any "+" left after sanitizePhoneNumber is removed, and the result is trimmed, so the initial
    // comes from the first real character. Example: " +44…" gives "4" rather than "+".
    val sanitizedNumber =
        displayName.sanitizePhoneNumber().replace("+", "").trim()

    Box {

        // The caller's modifier sizes this circle and is applied again to the AsyncImage, so the
        // photo takes the same size and padding. Spam callers get SpamColor behind whatever is
        // drawn inside.
        Box(
            modifier = modifier
                .clip(CircleShape)
                .background(if (isSpam) SpamColor else Color.Transparent)
                .border(BorderStroke(1.dp, MaterialTheme.colorScheme.onTertiary), CircleShape)
        ) {
            if (photoUri != null) {
                // If the photo fails to load, the avatar drawable is shown in its place, cropped
                // to the circle.
                AsyncImage(
                    model = photoUri,
                    contentDescription = "",
                    modifier = modifier
                        .padding(0.dp)
                        .clip(CircleShape),
                    error = painterResource(R.drawable.avatar),
                    contentScale = ContentScale.Crop
                )
            } else {
                if (isSpam) {
                    Icon(
                        painter = painterResource(id = R.drawable.spam_sign),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(6.dp)
                            .clip(CircleShape),
                        tint = Color.Unspecified
                    )
                } else {
                    // isNotBlank guarantees at least one character, so substring(0, 1) cannot go
                    // out of range.
                    val displayContent =
                        if (sanitizedNumber.isNotBlank()) {
                            sanitizedNumber.substring(0, 1).uppercase(Locale.ROOT)
                        } else {
                            "U"
                        }
                    Text(
                        text = displayContent,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .clip(CircleShape),
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        style = textStyle
                    )
                }
            }
        }


        // The badge is a sibling of the circle inside the outer Box, so with Box's default
        // top-start alignment it draws over the circle's top-left corner.
        if (showSpamIcon) {
            spamLabel?.let {
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(MaterialTheme.colorScheme.primary)
                ) {
                    CallTypeIcon(it)
                }
            }
        }
    }
}



/**
 * Shows one line of call metadata: the direction icon from dir, the SIM label when there is one,
 * and the formatted call time. SimNameLabel also rejects "NA", so the check here mainly keeps the
 * 6dp spacer out when there is no SIM name.
 */
@Composable
fun RecentCallDetails(
    recentContactModel: RecentCallLogsModel,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        CallTypeIcon(recentContactModel.dir)
        Spacer(modifier = Modifier.width(2.dp))
        if (recentContactModel.simName != "NA") {
            SimNameLabel(simName = recentContactModel.simName)
            Spacer(modifier = Modifier.width(6.dp))
        }
        LabelText(
            text = recentContactModel.callDayTime.formatCallTime(),
            color = MaterialTheme.colorScheme.onTertiary,
            maxLines = 1
        )
    }
}

/**
 * Draws one chip for a call type. Selection is decided by comparing labels, because
 * RecentFilterRow builds new CallType instances on each composition. The selected chip gets the
 * background colour and the others inversePrimary.
 */
@Composable
fun CallTypeFilterChip(
    callTypeUmbrella: CallType,
    selectedFilter: MutableState<CallType>,
    recentsViewModel: RecentsViewModel
) {
    val isSelected = callTypeUmbrella.label == selectedFilter.value.label
    val chipColor = if (isSelected) {
        MaterialTheme.colorScheme.background
    } else {
        MaterialTheme.colorScheme.inversePrimary
    }

    // The shared selectedFilter is written first, and RecentContactScreen filters on it. The view
    // model is then asked to load calls for that type.
    AssistChip(
        onClick = {
            selectedFilter.value = callTypeUmbrella
            recentsViewModel.loadCallsForType(callTypeUmbrella)
        },
        label = {
            LabelText(
                text = callTypeUmbrella.label,
                modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.5.dp),
                color = if (callTypeUmbrella.label == selectedFilter.value.label) {
                    MaterialTheme.colorScheme.onPrimaryContainer
                } else {
                    MaterialTheme.colorScheme.onPrimaryContainer
                },
                maxLines = 1
            )
        },
        modifier = Modifier.padding(end = 10.dp),
        colors = AssistChipDefaults.assistChipColors(containerColor = chipColor),
        border = AssistChipDefaults.assistChipBorder(
            enabled = true,
            borderColor = MaterialTheme.colorScheme.secondary.copy(alpha = 0.2f),
            borderWidth = 0.5.dp
        )
    )
}

/**
 * Draws the six chips in a fixed order inside a horizontal lazy row. Every type except AllCalls is
 * built with the Context.
 */
@Composable
fun RecentFilterRow(
    recentViewModel: RecentsViewModel,
    selectedFilter: MutableState<CallType>
) {
    val ctx = LocalContext.current

    LazyRow {
        lazyItem("filter_All", "recents_filter_All") {
            CallTypeFilterChip(CallType.AllCalls(), selectedFilter, recentViewModel)
        }
        lazyItem("filter_Missed", "recents_filter_Missed") {
            CallTypeFilterChip(CallType.Missed(ctx), selectedFilter, recentViewModel)
        }
        lazyItem("filter_Incoming", "recents_filter_Incoming") {
            CallTypeFilterChip(CallType.Incoming(ctx), selectedFilter, recentViewModel)
        }
        lazyItem("filter_Outgoing", "recents_filter_Outgoing") {
            CallTypeFilterChip(CallType.Outgoing(ctx), selectedFilter, recentViewModel)
        }
        lazyItem("filter_Blocked", "recents_filter_Blocked") {
            CallTypeFilterChip(CallType.BlockedType(ctx), selectedFilter, recentViewModel)
        }
        lazyItem("filter_Rejected", "recents_filter_Rejected") {
            CallTypeFilterChip(CallType.RejectedType(ctx), selectedFilter, recentViewModel)
        }
    }
}

/**
 * Draws one recent-call card. It keeps a display name and badge flag that are recomputed whenever
 * the contact or suggested-name maps change. When the card appears, it asks the view model to
 * resolve the number if no contact is mapped for it, and after a short delay it records its
 * position in the shared state. The first card also carries the native ad.
 */
@Composable
fun FullRecentContactItemWidget(
    recentContactModel: RecentCallLogsModel,
    onRecentClicked: (RecentCallLogsModel) -> Unit,
    recentViewModel: RecentsViewModel,
    onSearchClicked: (String) -> Unit,
    position: Int,
    adsViewModel : AdsViewModel,
    onPremiumClicked :()->Unit
) {
    val ctx = LocalContext.current
    val recentState = recentViewModel.uiState.collectAsState()

    // resolveDisplayName receives this state and may set it while resolving.
    var noNameFound = remember { mutableStateOf(false) }
    // The pair holds the name shown and a flag for the app badge. resolveDisplayName also writes
    // noNameFound as a side effect.
    var nameWithSuggestion = remember {
        mutableStateOf(
            resolveDisplayName(recentContactModel, recentState, noNameFound)
        )
    }

    // remember above computes the pair only once. This effect computes it again whenever either
    // map changes, for example after checkForContactWithThisNumber fills in this number's entry.
    LaunchedEffect(recentState.value.numberToSuggestedNameMapping, recentState.value.numberToContactMapping) {
        nameWithSuggestion.value = resolveDisplayName(recentContactModel, recentState, noNameFound)
    }

    // The photo is looked up again on every recomposition from the current state.
    val photoUri = resolvePhotoUri(recentContactModel, recentState)
    // The call counts as spam if CallUtils.isSpamByName flags the shown name, or if the spam map
    // holds true for the number. A missing entry counts as not spam, since null == true is false.
    val isSpam = CallUtils.isSpamByName(ctx, nameWithSuggestion.value.first) ||
        recentState.value.numberToIsSpamMapping[recentContactModel.phNumber] == true

    // numbers this card has already asked the view model about
    val requestedNumbers = remember { LinkedHashSet<String>() }

    // Runs when the card enters composition and is cancelled when it leaves. The lookup is only
    // requested when no contact is mapped for the number yet.
    LaunchedEffect(Unit) {
        val phNumber = recentContactModel.phNumber
        if (requestedNumbers.contains(phNumber)) return@LaunchedEffect
        if (!recentState.value.numberToContactMapping.containsKey(recentContactModel.phNumber)) {
            Log.d(
                RecentsViewModel::class.simpleName.toString(),
                "recent card on screen " + recentContactModel.phNumber
            )
            requestedNumbers.add(recentContactModel.phNumber)
            recentViewModel.checkForContactWithThisNumber(recentContactModel.phNumber)
        }
        // If the card leaves composition within these 500 ms, the delay is cancelled and
        // animatedItemsUptoPosition is not written. The write changes a field on the current
        // RecentsData object, not a new state value.
        delay(500L)
        // position carries the list index passed by RecentContactScreen, not a SIM count.
        recentState.value.animatedItemsUptoPosition = position
    }

    // Used only for the ad above the first card, so the ad gets the same width, corner radius and
    // surface colour as a card.
    val cardModifier = Modifier
        .fillMaxWidth()
        .padding(top = 6.dp)
        .clip(RoundedCornerShape(6.dp))
        .background(MaterialTheme.colorScheme.surface)
        .clickable { onRecentClicked(recentContactModel) }

    Column {
        // Because position is the item index, the inline ad appears only above the first card.
        if (position == 0) {
            // The surface colour is passed as an ARGB int so the ad's background matches the
            // cards.
            GetMeNativeAds(cardModifier, MaterialTheme.colorScheme.surface.toArgb(), adsViewModel = adsViewModel, onUpgradeClicked = onPremiumClicked)
        }

        // The whole row opens the recent through onRecentClicked. The IconButtons in
        // RecentContactActions handle their own taps.
        Row(
            modifier = Modifier
                .clickable { onRecentClicked(recentContactModel) }
                .padding(horizontal = 10.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // showSpamIcon is false, so the dir badge is not drawn here even though spamLabel is
            // passed. Because recentContactModel is passed, its contactName outranks remoteName
            // for the initial.
            RecentContactAvatar(
                showSpamIcon = false,
                savedContact = recentState.value.numberToContactMapping[recentContactModel.phNumber],
                remoteName = nameWithSuggestion.value.first,
                isSpam = isSpam,
                spamLabel = recentContactModel.dir,
                photoUri = photoUri,
                recentContactModel = recentContactModel
            )

            Spacer(modifier = Modifier.width(8.dp))

            Column(
                modifier = Modifier.weight(1f)
            ) {
                // The name is capped at 180dp and the row at 300dp, so a long name still leaves
                // room for the app badge beside it.
                Row(
                    modifier = Modifier
                        .padding(end = 20.dp)
                        .widthIn(100.dp, 300.dp)
                ) {
                    SubtitleText(
                        text = nameWithSuggestion.value.first,
                        modifier = Modifier.widthIn(20.dp, 180.dp),
                        color = MaterialTheme.colorScheme.onTertiary,
                        maxLines = 1
                    )

                    // The second part of the pair shows the app-name badge. Spaces are stripped
                    // from the name, so a two-word name appears as one word.
                    if (nameWithSuggestion.value.second) {
                        Spacer(modifier = Modifier.width(4.dp))
                        CaptionText(
                            text = stringResource(R.string.app_name).replace(" ", ""),
                            modifier = Modifier
                                .border(0.5.dp, MaterialTheme.colorScheme.onTertiary, RoundedCornerShape(6.dp))
                                .padding(horizontal = 4.dp, vertical = 2.5.dp),
                            color = MaterialTheme.colorScheme.onTertiary,
                            maxLines = 1
                        )
                    }
                }

                Spacer(modifier = Modifier.height(8.dp))

                RecentCallDetails(recentContactModel)
            }

            RecentContactActions(recentState, recentContactModel)
        }

        // A Shimmer is composed under every card, after the row.
        Shimmer()
    }

}

/**
 * Draws the full recents screen. It shows a loading animation or an empty message when there are
 * no recents. Otherwise it shows the search bar, an optional protection banner, the title and
 * filter chips, and one card per filtered call. Reaching the end of the list triggers another load
 * unless one is already running.
 */
@Composable
fun RecentContactScreen(
    recents: List<RecentCallLogsModel>?,
    onAppOverAllowClicked: () -> Unit,
    onDefaulSpamIdEnableClicked: () -> Unit,
    onAddContactClicked: () -> Unit,
    onRecentClicked: (RecentCallLogsModel) -> Unit,
    settingsFlagsModel: SettingsFlagsModel,
    onPremiumClicked :()->Unit,
    recentsViewModel: RecentsViewModel,
    onSearchClicked: (String) -> Unit,
    onSearchFieldClicked :()->Unit,
    adsViewModel : AdsViewModel,
    onBackPressed :()->Unit
) {
    val recentState = recentsViewModel.uiState.collectAsState()

    // Runs once on entry: loads all calls and clears the view model's recent-search filter.
    LaunchedEffect(Unit) {
        recentsViewModel.loadCallsForType(CallType.AllCalls())
        recentsViewModel.filterSearchRecent("")
    }

    // Owned here and shared with the chips, which write it. It starts on AllCalls, matching the
    // load above.
    val selectedFilter = remember { mutableStateOf<CallType>(CallType.AllCalls()) }

    // "All" keeps every direction, other filters keep only matching ones
    val typeFilteredRecents = recentState.value.recents
        .filter {
            // distinctBy keeps only the first entry for each callDayTime. Two calls with the same
            // timestamp collapse into one row even when their numbers differ.
            it.dirCode == selectedFilter.value.code || selectedFilter.value == CallType.AllCalls()
        }
        .distinctBy { it.callDayTime }

    // The early return means nothing below is composed while the list is empty. The remember calls
    // further down are first created once recents arrive.
    if (recentState.value.recents.isEmpty()) {
        if (recentState.value.isLoading) {
            val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.call_shake_lottie))
            // With Int.MAX_VALUE iterations, the animation keeps looping for as long as loading
            // lasts.
            val progress = animateLottieCompositionAsState(
                composition.value,
                isPlaying = true,
                iterations = Int.MAX_VALUE
            )
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LottieAnimation(
                    composition.value,
                    progress.value,
                    modifier = Modifier.size(200.dp)
                )
            }
        } else {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                LabelText(text = "Make call & see your call history", maxLines = 2, color = MaterialTheme.colorScheme.onTertiary)
            }
        }
        return
    }

    // Passed to SearchAllContactsBar, which writes what the user types; the assignment below reads
    // it.
    val searchText = remember { mutableStateOf(TextFieldValue("")) }
    // Only the starting value comes from here. The block below replaces it on every recomposition.
    val filteredRecents = remember { mutableStateOf(typeFilteredRecents) }

    // This runs on every recomposition, so the filter always follows the latest typeFilteredRecents and query.
    // Names match ignoring case; numbers must match the typed text exactly.
    if (searchText.value.text.isNotBlank()) {
        filteredRecents.value = typeFilteredRecents.filter {
            it.contactName.toString().contains(searchText.value.text, ignoreCase = true) ||
                it.phNumber.contains(searchText.value.text, ignoreCase = false)
        }
    } else {
        filteredRecents.value = typeFilteredRecents
    }

    val listState = rememberLazyListState()
    // True when the last visible index reaches the last item. Example: with 20 items and index 19
    // visible, 19 >= 19. With no items, -1 >= -1 is also true.
    val isAtEnd = remember {
        derivedStateOf {
            val layoutInfo = listState.layoutInfo
            val totalItems = layoutInfo.totalItemsCount
            (layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1) >= totalItems - 1
        }
    }

    // Keyed on the Boolean, so it runs only when isAtEnd flips. Loading is requested only on a
    // flip to true while no load is running.
    LaunchedEffect(isAtEnd.value) {
        if (isAtEnd.value && !recentState.value.isLoading) {
            // The reload always asks for AllCalls(0), whatever chip is selected; the chip
            // filtering is applied afterwards in typeFilteredRecents.
            recentsViewModel.loadCallsForType(CallType.AllCalls())
        }
    }

    LazyColumn(
        modifier = Modifier
            .fillMaxHeight()
            .padding(horizontal = 16.dp),
        state = listState
    ) {
        // The search bar and spacer are list items, so they scroll away with the calls rather than
        // staying fixed.
        lazyItem("search_all_contacts", "search_all_contacts") {
            SearchAllContactsBar(searchText, onSearchFieldClicked, onBackPressed, false, onActionClick = onAddContactClicked)
        }
        lazyItem("space", "space_16dp") {
            Spacer(modifier = Modifier.height(16.dp))
        }

        // Shown when the app is not the default spam app or overlay is not allowed, and only when
        // at least one row is left after filtering. A search with no matches hides it.
        if ((!recentState.value.appIsDefaultSpamApp || !recentState.value.isAppOverlayAllowed) &&
            filteredRecents.value.isNotEmpty()
        ) {
            lazyItem("enable_spam_default_app", "enable_spam_default_app") {
                DefaultSpamAppBanner(
                    recentState,
                    onDefault = onDefaulSpamIdEnableClicked,
                    onOverlay = onAppOverAllowClicked
                )
            }
        }

        // Checks the unfiltered recents, so the title and chips stay visible even when the chip or
        // search leaves no rows.
        if (recentState.value.recents.isNotEmpty()) {
            lazyItem("recents_txt", "recents_txt") {
                TitleText(text = stringResource(R.string.recents), color = MaterialTheme.colorScheme.onTertiary)
            }
            lazyItem("filter", "recents_filter") {
                RecentFilterRow(recentsViewModel, selectedFilter)
            }
        }

        // Every card shares one contentType, so compositions can be reused between rows. Keys
        // include callDayTime, which distinctBy made unique, so no two rows share a key;
        // LazyColumn throws on duplicate keys.
        filteredRecents.value.forEachIndexed { index, recentItem ->
            lazyItem(
                "recents_contact_list",
                "recents_contacts_" + recentItem.phNumber + "_" + recentItem.callDayTime + "_" +
                    recentItem.callType
            ) {
                // The index within filteredRecents becomes the card's position, so the ad follows
                // whichever call is first after filtering.
                FullRecentContactItemWidget(
                    recentItem,
                    onRecentClicked,
                    recentsViewModel,
                    onSearchClicked,
                    index,
                    adsViewModel,
                    onPremiumClicked
                )
            }
        }
    }
}


/**
 * Draws nothing for "NA" or a blank name. Otherwise it centres the SIM name text on top of a 16dp
 * SIM icon in one Box.
 */
@Composable
fun SimNameLabel(simName: String) {
    if (simName == "NA" || simName.isBlank()) return
    Box {
        Icon(
            painter = painterResource(R.drawable.ic_sim),
            contentDescription = "CallIcon",
            modifier = Modifier
                .clip(CircleShape)
                .size(16.dp)
                .padding(2.dp)
                .align(Alignment.Center),
            tint = MaterialTheme.colorScheme.onTertiary
        )
        CaptionText(
            text = simName,
            modifier = Modifier.align(Alignment.Center),
            color = MaterialTheme.colorScheme.onTertiary
        )
    }
}

/**
 * Asks first for the default spam app. Only once that is granted does the same banner ask for
 * overlay permission. The whole card is the click target; the Enable box has no handler of its
 * own, so taps on it reach the Column.
 */
@Composable
private fun DefaultSpamAppBanner(
    recentState: State<RecentsData>,
    onDefault: () -> Unit,
    onOverlay: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(vertical = 12.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFFF8BABA).copy(alpha = 0.8f))
            .clickable {
                if (!recentState.value.appIsDefaultSpamApp) onDefault() else onOverlay()
            },
        verticalArrangement = Arrangement.SpaceEvenly
    ) {

        Row(
            modifier = Modifier.padding(start = 8.dp, top = 10.dp, end = 8.dp)
        ) {
            Icon(
                imageVector = Icons.Default.Warning,
                contentDescription = "spam_default_app_icon",
                modifier = Modifier.size(20.dp),
                tint = AccentColor.copy(alpha = 0.8f)
            )
            Spacer(modifier = Modifier.width(4.dp))
            TitleText(
                text = if (!recentState.value.appIsDefaultSpamApp) {
                    stringResource(R.string.stay_protected)
                } else {
                    stringResource(R.string.show_caller_id)
                },
                color = MaterialTheme.colorScheme.onSecondaryContainer
            )
        }

        TitleText(
            text = stringResource(
                if (!recentState.value.appIsDefaultSpamApp) {
                    // The body text follows the same condition; maxLines 10 lets the longer
                    // explanation wrap instead of being cut off.
                    R.string.make_default_spam_app
                } else {
                    R.string.allow_overlay_permission
                }
            ),
            modifier = Modifier.padding(start = 8.dp, top = 6.dp, end = 8.dp),
            color = MaterialTheme.colorScheme.onSecondaryContainer,
            maxLines = 10
        )

        Spacer(modifier = Modifier.height(10.dp))

        Box(
            modifier = Modifier
                .align(Alignment.End)
                .padding(start = 8.dp, end = 8.dp, bottom = 10.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(MaterialTheme.colorScheme.primary)
        ) {
            ButtonText(
                text = stringResource(R.string.enable),
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
                color = MaterialTheme.colorScheme.onPrimaryContainer
            )
        }

    }
}

// Same as contact.search.addLazyItem, which is not in the build: the content type comes first,
// then the key.
private fun LazyListScope.lazyItem(
    contentType: String?,
    key: String,
    content: @Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit
) {
    // Keys must be unique within the LazyColumn. Items with equal contentType can reuse each
    // other's compositions when scrolled.
    item(key = key, contentType = contentType) { content() }
}
