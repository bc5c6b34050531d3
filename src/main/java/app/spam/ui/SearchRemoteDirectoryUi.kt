/*
 * Builds a phone-number search screen with Jetpack Compose, backed by RemoteDirectoryViewModel.
 * The screen owns the search text in a remembered MutableState and passes it to the search box;
 * tapping the search icon sends the current text and a Context to the view model's searchNumber.
 * The history list collects the view model's searchHistory flow and renders one HistoryNumberItem
 * per entry. Each item collects two map flows and relaunches a cache lookup when either map or its
 * number changes. The composables keep only UI state, so every lookup, result, error and loading
 * flag comes from the view model.
 */
package app.spam.ui

import ads.ui.displayBannerAd
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.im.ads.database.entities.CustomAdsSize
import com.im.ads.viewmodel.AdsViewModel
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.database.entities.NumberSearchedToRemote
import com.im.contactapp.presentation.gloabal_search.RemoteDirectoryViewModel
import app.ui.screens.LoadingSpinner
import theme.ErrorBackground
import theme.TextColor

@Composable
fun HistoryNumberItem(
    searchedToRemote: NumberSearchedToRemote,
    remoteDirectoryViewModel: RemoteDirectoryViewModel
) {
    // Both maps are collected as Compose state, so each emission recomposes this row and, because
    // they are effect keys, also restarts the LaunchedEffect below.
    val numberDetails by remoteDirectoryViewModel.spamInfoMapFlow.collectAsState()
    val numberInfo by remoteDirectoryViewModel.suggestMapFlow.collectAsState()
    // The effect is cancelled and relaunched whenever either map emits a new instance or the row
    // is reused for a different phNumber. If the cache call itself updates one of these maps, the
    // effect runs once more with the new map.
    LaunchedEffect(key1 = numberDetails, key2 = numberInfo, key3 = searchedToRemote.phNumber) {
        fetchNumberInfoFromCacheCoroutine(remoteDirectoryViewModel, searchedToRemote.phNumber)
    }
    // The suggestMapFlow value goes in as the second argument and the spamInfoMapFlow value as the
    // third, so swapping them changes what the row receives.
    SearchedNumberItem(
        searchedToRemote,
        numberInfo,
        numberDetails
    ) {
        // Whatever value SearchedNumberItem passes to this callback is forwarded unchanged to
        // fetchNumberDetails.
        remoteDirectoryViewModel.fetchNumberDetails(it)
    }
}


// State for the search text field
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchRemoteDirectoryBox(
    state: MutableState<TextFieldValue>,
    remoteDirectoryViewModel: RemoteDirectoryViewModel
) {
    // Remembered so the same FocusRequester instance is attached to the field across
    // recompositions instead of a new one being created each time.
    val focusRequester = remember { FocusRequester() }
    // Read here during composition because the click lambda below runs outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current

    Row(
        modifier = Modifier.padding(horizontal = 20.dp)
    ) {
        // Reading state.value inside the Row subscribes it to the hoisted state, so every
        // keystroke recomposes the field with the new text and selection.
        val textState = state.value
        val textFieldColors = TextFieldDefaults.colors(
            focusedTextColor = MaterialTheme.colorScheme.primary,
            cursorColor = MaterialTheme.colorScheme.primary,
            focusedLeadingIconColor = MaterialTheme.colorScheme.onPrimaryContainer,
            unfocusedLeadingIconColor = MaterialTheme.colorScheme.onPrimaryContainer,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
            focusedContainerColor = MaterialTheme.colorScheme.onPrimaryContainer,
            unfocusedContainerColor = MaterialTheme.colorScheme.onPrimaryContainer,
            disabledContainerColor = MaterialTheme.colorScheme.onPrimaryContainer
        )
        // Controlled field: onValueChange writes the whole TextFieldValue back to the caller's
        // state, and without that write typed input would never appear. No keyboardActions are
        // set, so the Done key does not start a search and only the search icon does.
        TextField(
            value = textState,
            onValueChange = { newValue ->
                state.value = newValue
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 20.dp)
                .focusRequester(focusRequester),
            placeholder = {
                Text(
                    text = "Search number",
                    color = MaterialTheme.colorScheme.surface,
                    fontSize = 16.sp
                )
            },
            leadingIcon = {
                Icon(
                    imageVector = Icons.Default.Phone,
                    tint = MaterialTheme.colorScheme.surface,
                    contentDescription = null
                )
            },
            trailingIcon = {
                Row(
                    modifier = Modifier
                        .padding(top = 4.dp, end = 16.dp, bottom = 4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Search button
                    Box(
                        modifier = Modifier
                            .background(Color.LightGray, RoundedCornerShape(16.dp))
                            .padding(horizontal = 16.dp)
                            .clickable {
                                // Reads the text at click time and passes it untrimmed and
                                // unvalidated, so an empty or blank query is sent as is.
                                remoteDirectoryViewModel.searchNumber(context, state.value.text)
                            }
                    ) {
                        Icon(
                            imageVector = Icons.Default.Search,
                            contentDescription = "",
                            modifier = Modifier
                                .padding(4.dp)
                                .size(32.dp),
                            tint = TextColor
                        )
                    }
                }
            },
            textStyle = TextStyle(
                color = MaterialTheme.colorScheme.primary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Phone,
                imeAction = ImeAction.Done
            ),
            shape = RoundedCornerShape(30),
            singleLine = true,
            colors = textFieldColors
        )
    }
}

@Composable
fun SearchHistoryList(remoteDirectoryViewModel: RemoteDirectoryViewModel) {
    // The State is read inside the LazyColumn content, so each new history emission rebuilds the
    // item list.
    val searchedNumberList = remoteDirectoryViewModel.searchHistory.collectAsState()
    LazyColumn(
        modifier = Modifier
            .shadow(0.5.dp, RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp))
            .padding(top = 10.dp)
            .fillMaxSize()
    ) {
        // A fixed key keeps the header distinct from the number rows, so no history entry may use
        // "title" as its phNumber.
        item(key = "title") {
            Text(text = "Recent searches")
        }
        searchedNumberList.value.forEach {
            // Lazy keys must be unique, so the history must not hold the same phNumber twice.
            // Keying by number also keeps each row's remembered state and running effect attached
            // to its number when entries move.
            item(key = it.phNumber) {
                HistoryNumberItem(it, remoteDirectoryViewModel)
            }
        }

    }
}


@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchRemoteDirectoryScreen(
    remoteDirectoryViewModel: RemoteDirectoryViewModel,
    onPremiumClicked: () -> Unit,
    searchNumber: String,
    adsViewModel: AdsViewModel
) {


    // Remembered without a key, so searchNumber seeds the field only once, and a later change to
    // that parameter does not reset the text.
    val searchState = remember {
        mutableStateOf(TextFieldValue(searchNumber))
    }

    Column {
        // A blank or whitespace-only message hides the banner, and a non-blank one animates it in.
        AnimatedVisibility(
            visible = remoteDirectoryViewModel.errorMessage.value.isNotBlank()
        ) {
            // Read again inside the content so the banner shows the current message while it is
            // visible.
            val errorMessage = remoteDirectoryViewModel.errorMessage.value
            Text(
                text = errorMessage,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ErrorBackground)
                    .padding(horizontal = 16.dp, vertical = 6.dp),
                color = androidx.compose.ui.graphics.Color.Unspecified,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }


        // The banner ad is always composed, whatever the error or loading state; the upgrade
        // action goes to the same onPremiumClicked callback that the detail sheet receives.
        val adsSize = CustomAdsSize.XL_SMALL_BANNER
        displayBannerAd(
            modifier = Modifier.background(MaterialTheme.colorScheme.surface),
            adsViewModel = adsViewModel,
            customAdsSize = adsSize,
            onUpgradeClicked = onPremiumClicked
        )

        // Main content

        Spacer(modifier = Modifier.height(8.dp))

        // Logo Section
        ShieldLogo()
        // The search box shares searchState with this screen, and the history list and detail
        // sheet read the same view model, so a search can change all three.
        Spacer(modifier = Modifier.height(16.dp))
        SearchRemoteDirectoryBox(
            searchState,
            remoteDirectoryViewModel,
        )
        SearchHistoryList(remoteDirectoryViewModel)
        // Composed last in the Column and given the same ads view model and premium callback as
        // the banner above.
        NumberDetailSheet(remoteDirectoryViewModel, adsViewModel, onPremiumClicked)
    }

    // The overlay is emitted as a sibling after the Column, not inside a Box here, so whether it
    // covers the content depends on the caller's layout. Its empty clickable consumes touches,
    // which blocks the controls beneath while loading.
    if (remoteDirectoryViewModel.isSpamLoading.value == true) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    androidx.compose.ui.graphics.Color.Black
                        .copy(alpha = 0.2f)
                )
                .clickable(onClick = {}),
        ) {
            LoadingSpinner(modifier = Modifier.align(Alignment.Center))
        }
    }
}


/**
 * Stacks a tinted shield drawable with a centered phone drawable. The modifier and size apply only
 * to the shield (100f gives 100.dp), while the inner image stays fixed at 40.dp and is not tinted.
 */
@Composable
fun ShieldLogo(
    modifier: Modifier = Modifier,
    size: Float = 100f
) {
    Box {
        Image(
            painter = painterResource(id = R.drawable.empty_shield_bg),
            contentDescription = "shield_logo",
            modifier = modifier
                .size(size.dp)
                .align(Alignment.Center),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onPrimaryContainer)
        )

        Image(
            painter = painterResource(id = R.drawable.no_phone),
            contentDescription = "no_phone_logo",
            modifier = Modifier
                .size(40.dp)
                .align(Alignment.Center)
        )
    }
}
