/*
 * Builds the settings screen in Jetpack Compose. settingsContent lays out one scrolling column of
 * ads, a theme picker, toggle rows and two rows that open dialogs, and it passes each change back
 * through caller-supplied callbacks instead of keeping settings itself. The only screen-local
 * state is two dialog visibility flags and a toast holder; the dialog callbacks fill the holder
 * and DismissibleToast draws it over the column. themeSelector and themeOption share one
 * remembered MutableState with the selected theme id, so the check mark moves as soon as a swatch
 * is tapped while onThemeSelected reports the choice outward. settingsItem keeps its own toggle
 * state, seeded from the caller's flag.
 */
package app.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.im.ads.viewmodel.AdsViewModel
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.models.RestrictContactInRange
import com.im.contactapp.data.models.SettingsFlagsModel
import com.im.contactapp.presentation.components.ToastMeta
import ads.ui.displayBannerAd
import ads.ui.GetMeNativeAds
import analytics.Analytics.logEvent
import app.ui.screens.DismissibleToast
import app.ui.screens.Shimmer
import app.ui.screens.CustomSwitch
import app.ui.screens.showToastAction
import app.ui.screens.showAddBlockedNumberDialog
import app.ui.screens.showSilentCallsDialog
import app.onboarding.PrivacyPolicyLink as PrivacyPolicyDisplay
import app.ui.screens.SwitchSettingRow as toggleSettingItem
import theme.CardBorderColor
import theme.LightThemeColor
import theme.DarkThemeColor
import theme.ThemeColorData
import app.ui.PlainText
import contact.search.addLazyItem as keyedItem

/**
 * Shows the theme label next to a horizontal row of two colour swatches, light then dark, with a
 * fixed gap between them; each swatch receives the same selectedTheme state.
 */
@Composable

fun themeSelector(
    currentTheme: Int,
    onThemeSelected: (themeId: Int) -> Unit,
) {

    // remember has no key, so currentTheme is read only on first composition; a later change to
    // currentTheme does not move the check mark, but taps on a swatch do.
    val selectedTheme =
        remember {
            mutableStateOf(
                currentTheme,
            )
        }


    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(vertical = 10.dp)
                .fillMaxWidth(),
        ) {
            Spacer(modifier = Modifier.width(2.dp))

            PlainText(
                text = stringResource(R.string.app_theme),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
            )

            Spacer(modifier = Modifier.width(10.dp))

            LazyRow(horizontalArrangement = Arrangement.SpaceEvenly) {

                keyedItem("app_theme_custom2", "app_theme_custom2") {

                    themeOption(
                        selectedTheme,
                        onThemeSelected,
                        LightThemeColor,
                    )
                }

                // The gap is its own lazy item, so the space between the two swatches scrolls with
                // them instead of padding the row.
                keyedItem("empty_space_3", "empty_space_3") {
                    Spacer(modifier = Modifier.width(10.dp))
                }

                keyedItem("app_theme_custom3", "app_theme_custom3") {

                    themeOption(
                        selectedTheme,
                        onThemeSelected,
                        DarkThemeColor,
                    )
                }

            }
        }
        // Shimmer closes the block, as it also does under settingsItem and under the two rows that
        // open dialogs.
        Shimmer()
    }
}

/**
 * Wraps content in a thin rounded border. Box stacks its children, so the 30dp premium image
 * pinned to the top end is drawn over the content's top-right corner rather than beside it;
 * content only gets 10dp of padding above and below.
 */
@Composable
fun premiumBanner(content: @Composable () -> Unit) {
    Box(Modifier.border(0.5.dp, CardBorderColor, RoundedCornerShape(6.dp))) {
        Image(
            painter = painterResource(id = R.drawable.premium),
            contentDescription = "premium icon",
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(end = 4.dp)
                .size(30.dp)
        )


        Box(modifier = Modifier.padding(top = 10.dp, bottom = 10.dp)) {
            content()
        }
    }
}

/**
 * A titled row with a switch. When isPremium is true, a tap flips the local state and sends the
 * new value to onActionPerformed. When it is false, nothing is toggled and only onPremiumClick
 * runs, if one was given. Example: checked is false and the local state is false; a tap sets it to
 * true and calls onActionPerformed(true); if the caller then passes checked = true,
 * remember(checked) reseeds the local state to true.
 */
@Composable
fun settingsItem(
    title: String,
    iconId: ImageVector,
    onActionPerformed: (checked: Boolean) -> Unit,
    checked: Boolean,
    isPremium: Boolean = true,
    onPremiumClick: (() -> Unit)? = null,
    icon: ImageVector = Icons.Filled.Notifications,
    analyticsId: String,
) {
    // Seeded from checked again whenever checked changes, e.g. when the stored flag loads.
    val isChecked = remember(checked) { mutableStateOf(checked) }

    Column {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(vertical = 2.dp)
                .clickable {
                    // The analytics id is appended with no separator, so "ANNOUNCE_CALLER"
                    // produces the event "SETTINGS_ITEM_CLICKEDANNOUNCE_CALLER".
                    if (isPremium) {
                        isChecked.value = !isChecked.value
                        onActionPerformed(isChecked.value)
                        logEvent("SETTINGS_ITEM_CLICKED$analyticsId")
                    } else {
                        // This path leaves isChecked untouched, so a row whose isPremium is false
                        // never changes its switch by itself.
                        logEvent("SETTINGS_PREMIUM_ITEM_CLICKED$analyticsId")
                        onPremiumClick?.invoke()
                    }
                }
        ) {
            PlainText(
                text = title,
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                modifier = Modifier
                    .weight(0.8f)
                    .align(Alignment.CenterVertically),
                maxLines = 3,
            )


            // Shown as on when either the caller's flag or the local toggle is on; a caller that
            // takes the sent value into checked turns both off together.
            CustomSwitch(
                thumbPadding = 6.dp,
                checked = checked || isChecked.value,
                onCheckedChange = {
                    if (isPremium) {
                        // Same toggle as the row click, but toggling through the switch logs no
                        // analytics event.
                        isChecked.value = !isChecked.value
                        onActionPerformed(isChecked.value)
                    } else onPremiumClick?.invoke()

                },

                )
        }
        Shimmer()
    }
}

/**
 * Top-level settings layout. Every setting change is forwarded to the matching callback; the flags
 * shown are read from settingsFlagModel on each recomposition, so the caller must supply an
 * updated model for the rows to reflect saved values.
 */
@Composable
fun settingsContent(
    settingsFlagModel: SettingsFlagsModel,
    blockAllRobotCalls: (Boolean) -> Unit,
    silentAllRobotCalls: (Boolean) -> Unit,
    silentAllIncomingCalls: (Boolean) -> Unit,
    shouldBlockUnknownNumbers: (Boolean) -> Unit,
    shouldBlockShortSequenceNumbers: (Boolean) -> Unit,
    onSilentInDateRangeSaved: (RestrictContactInRange?) -> Unit,
    onBuyMonthlyPremiumCLicked: () -> Unit,
    currentTheme: Int,
    onThemeSelected: (themeId: Int) -> Unit,
    shouldAnnounceCaller: (Boolean) -> Unit,
    adsViewModel: AdsViewModel,
    onAddClickedBlockRegex: (regex: String) -> Unit,
    onRemoveClickedBlockRegex: (regexes: List<String>) -> Unit,

    ) {
    // Both flags are handed to the dialogs as MutableState objects, not plain values, so a dialog
    // can read and write the same flag that these rows set to true.
    val showAddBlockedNumber = remember { mutableStateOf(false) }
    val showSilentCalls = remember { mutableStateOf(false) }
    // Starts as an empty ToastMeta; the dialog callbacks below replace it with a new instance.
    val toast = remember { mutableStateOf(ToastMeta()) }


    // The Box lets DismissibleToast, added after the Column, draw on top of the scrolling content.
    Box(modifier = Modifier) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding()
        ) {
            Spacer(modifier = Modifier.height(10.dp))
            // The ad gets the theme surface colour as an ARGB int, and its lambda opens the
            // monthly premium purchase.
            GetMeNativeAds(
                argb = MaterialTheme.colorScheme.surface.toArgb(),
                adsViewModel = adsViewModel
            ) {
                onBuyMonthlyPremiumCLicked()
            }

            Spacer(modifier = Modifier.height(10.dp))

            themeSelector(currentTheme, onThemeSelected)

            Spacer(modifier = Modifier.height(10.dp))

            // These rows take their checked value straight from the model and pass the callback on
            // unchanged; the key strings are the only thing that tells them apart.
            toggleSettingItem(
                title = stringResource(R.string.block_all_robot_calls),
                key = "BLOCK_ALL_SPAM_CALLS",
                onCheckedChange = blockAllRobotCalls,
                checked = settingsFlagModel.shouldBlockAllRobotCall,
            )

            Spacer(modifier = Modifier.height(10.dp))

            toggleSettingItem(
                title = stringResource(R.string.block_numbers_not_in_contact),
                key = "BLOCK_UNKNOWN_NUMBERS",
                onCheckedChange = shouldBlockUnknownNumbers,
                checked = settingsFlagModel.shouldBlockUnknownNumbers,
            )

            Spacer(modifier = Modifier.height(10.dp))

            toggleSettingItem(
                title = stringResource(R.string.block_short_sequence_number),
                key = "BLOCK_SHORT_NUMBERS",
                onCheckedChange = shouldBlockShortSequenceNumbers,
                checked = settingsFlagModel.shouldBlockShortSequenceNumber,
            )

            Spacer(modifier = Modifier.height(10.dp))

            // isPremium keeps its default of true and onPremiumClick stays null, so every tap here
            // toggles the setting and calls shouldAnnounceCaller.
            settingsItem(
                title = stringResource(R.string.annouce_caller_name),
                iconId = Icons.AutoMirrored.Filled.Send,
                onActionPerformed = shouldAnnounceCaller,
                checked = settingsFlagModel.shouldAnnounceCallerName,
                analyticsId = "ANNOUNCE_CALLER",
            )

            Spacer(modifier = Modifier.height(10.dp))

            Column {
                Row(
                    modifier = Modifier
                        .padding(vertical = 10.dp)
                        .clickable { showAddBlockedNumber.value = true }
                ) {
                    // "XXXX" fills the format argument of the string resource, so the label shows
                    // that placeholder where a prefix would go.
                    PlainText(
                        text = stringResource(R.string.block_numbers_start_with, "XXXX"),
                        color = MaterialTheme.colorScheme.onPrimaryContainer,
                        modifier = Modifier.weight(0.7f),
                        maxLines = 3,
                    )
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        contentDescription = "",
                        modifier = Modifier
                            .size(20.dp)
                            .clipToBounds(),
                        tint = MaterialTheme.colorScheme.onPrimaryContainer,
                    )
                }
                Shimmer()
            }

            // onNumbersChanged forwards the list to onRemoveClickedBlockRegex first and then
            // raises the toast. The new ToastMeta is assigned before showToastAction is called, so
            // the action runs on the new instance that DismissibleToast observes. Each new entry
            // goes straight through onTextChanged to onAddClickedBlockRegex.
            showAddBlockedNumberDialog(
                shouldShowDialog = showAddBlockedNumber,
                settingsFlagsModel = settingsFlagModel,
                onNumbersChanged = {
                    onRemoveClickedBlockRegex(it)
                    toast.value = ToastMeta(message = R.string.settings_updated)
                    toast.value.showToastAction()
                },
                onTextChanged = onAddClickedBlockRegex,
                onUpgradeClicked = onBuyMonthlyPremiumCLicked,
                adsViewModel = adsViewModel
            )

            Spacer(modifier = Modifier.height(10.dp))

            Column {
                Row(
                    modifier = Modifier
                        .padding(vertical = 10.dp)
                        .clickable { showSilentCalls.value = true }
                ) {
                    PlainText(
                        text = stringResource(R.string.silent_calls_and_more),
                        color = MaterialTheme.colorScheme.onPrimaryContainer,
                        modifier = Modifier.weight(0.7f),
                        maxLines = 3,
                    )
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                        contentDescription = "",
                        modifier = Modifier
                            .size(20.dp)
                            .clipToBounds(),
                        tint = MaterialTheme.colorScheme.onPrimaryContainer,
                    )
                }
                Shimmer()
            }

            // Closing this dialog with Done raises the same "settings updated" toast through
            // onDismiss.
            showSilentCallsDialog(
                modifier = Modifier.padding(horizontal = 20.dp),
                settingsFlagsModel = settingsFlagModel,
                onSilentAllCallsChanged = silentAllIncomingCalls,
                onSilentAllRobotCallsChanged = silentAllRobotCalls,
                shouldShowDialog = showSilentCalls,
                onDismiss = {
                    toast.value = ToastMeta(message = R.string.settings_updated)
                    toast.value.showToastAction()
                },
                onSilentInDateRangeSaved = onSilentInDateRangeSaved,
                adsViewModel = adsViewModel,
                onUpgradeClicked = onBuyMonthlyPremiumCLicked,
            )

            Spacer(modifier = Modifier.height(20.dp))

            PrivacyPolicyDisplay()

            Spacer(modifier = Modifier.height(20.dp))

            // Its lambda opens the monthly premium purchase, as with the native ad at the top.
            displayBannerAd(
                adsViewModel = adsViewModel
            ) {
                onBuyMonthlyPremiumCLicked()
            }

            // Leaves space below the banner at the end of the scrolling column.
            Spacer(modifier = Modifier.height(50.dp))
        }
        // Receives the same toast state that the dialog callbacks replace.
        DismissibleToast(toast = toast)
    }
}

/**
 * One round colour swatch. A tap first reports the id through onThemeSelected, then writes it to
 * the shared state so the check mark moves to this swatch, then logs an event such as
 * "SETTINGS_APP_THEMEOPTED_" followed by the id. Clipping comes before the background, so the fill
 * and the click ripple are both circular.
 */
@Composable
fun themeOption(
    currentSelectedState: MutableState<Int>,
    onThemeSelected: (themeId: Int) -> Unit,
    theme: ThemeColorData,
) {
    val themeId = theme.id

    Box(
        modifier = Modifier
            .clip(CircleShape)
            .background(theme.color)
            .size(40.dp)
            .clickable {
                onThemeSelected(themeId)

                currentSelectedState.value = themeId

                logEvent("SETTINGS_APP_THEMEOPTED_$themeId")
            },
    ) {

        // The check mark is drawn only on the swatch whose id matches the shared state, so at most
        // one swatch shows it.
        if (currentSelectedState.value == themeId) {
            // The IconButton takes taps inside its own 28dp area, so a tap there only reports the
            // id again; it does not update the shared state and logs nothing.
            IconButton(
                onClick = { onThemeSelected(themeId) },
                modifier = Modifier
                    .clip(CircleShape)
                    .align(Alignment.Center)
                    .size(28.dp)
                    .padding(4.dp),
            ) {
                Icon(
                    imageVector = Icons.Filled.Check,
                    contentDescription = null,
                )
            }
        }
    }
}

/**
 * A top-level mutable ArrayList of string prefixes shared by the whole process. Most entries come
 * in pairs, one beginning with "+" and one without, and the last pair lists the "+" form first.
 */
val spamPrefixes = arrayListOf(
    "1408",
    "+911408",

    "12035",
    "+9112035",

    "12064",
    "+9112064",

    "12069",
    "+9112069",

    "14088",
    "+9114088",

    "12041",
    "+9112041",

    "12043",
    "+9112043",

    "+91140",
    "140",
)
