/*
 * Draws two settings dialogs and a reusable switch row. showAddBlockedNumberDialog passes typed
 * text out through onTextChanged. It also shows each stored blockedRegex entry as a toggle and
 * reports the chosen entries through onNumbersChanged when Done is pressed. showSilentCallsDialog
 * forwards two switch rows and a schedule editor to its callbacks. Both dialogs draw only while
 * shouldShowDialog.value is true and close themselves by setting it to false. Each ends with a
 * native ad block and bottom padding.
 */
package app.ui.screens

import ads.ui.GetMeNativeAds
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.im.ads.viewmodel.AdsViewModel
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.models.RestrictContactInRange
import com.im.contactapp.data.models.SettingsFlagsModel
import androidx.compose.ui.text.input.TextFieldValue
import app.ui.PlainText
import app.ui.TitleText

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun showAddBlockedNumberDialog(
    modifier: Modifier = Modifier,
    settingsFlagsModel: SettingsFlagsModel,
    shouldShowDialog: MutableState<Boolean>,
    onNumbersChanged: (List<String>) -> Unit = {},
    adsViewModel: AdsViewModel,
    onTextChanged: (String) -> Unit = {},
    onUpgradeClicked: () -> Unit,
) {
    // Returning before the remember calls drops their state while the dialog is hidden, so each
    // reopening starts with an empty field and no selection.
    if (!shouldShowDialog.value) return

    val dialogNumberInput = remember { mutableStateOf(TextFieldValue("")) }
    // A snapshot list, so adding or removing a prefix recomposes the buttons and the Done
    // visibility below it. Entries keep the order in which they were tapped.
    val selectedNumbers = remember { SnapshotStateList<String>() }
    CustomDialog(
        modifier = modifier,
        shouldShowDialog = shouldShowDialog,
        onDismiss = {}
    ) { mod ->
        Column(
            mod.padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // Submitting (the action button) hands the raw field text to onTextChanged without
            // clearing the field; the input length is not capped.
            SearchView(
                state = dialogNumberInput,
                onActionClick = { onTextChanged(dialogNumberInput.value.text) },
                label = stringResource(R.string.add_number_starting_digit_to_block),
                widthFraction = 0.8f,
                icon = Icons.Filled.Lock,
                hint = stringResource(R.string.add),
            )
            Spacer(Modifier.height(16.dp))
            // The hint text changes depending on whether any prefixes are already stored.
            if (settingsFlagsModel.blockedRegex.isNotEmpty()) {

                PlainText(
                    stringResource(R.string.calls_starting_with_below_numbers_will_be_blocked),
                    maxLines = 3
                )
            } else {
                PlainText(
                    stringResource(R.string.add_start_digit_of_numbers_to_block_them),
                    maxLines = 3
                )
            }
            Spacer(Modifier.height(16.dp))
            FlowRow(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                // contains and remove compare by value, so duplicate entries share one selection
                // slot. With "140" listed twice, tapping either button toggles the same entry.
                settingsFlagsModel.blockedRegex.forEach { number ->
                    SmallLightButton(
                        text = number,
                        onClick = {
                            // Toggle the selection of this prefix
                            if (selectedNumbers.contains(number)) {
                                selectedNumbers.remove(number)
                            } else {
                                selectedNumbers.add(number)
                            }
                        }
                    )
                    // Placed inside the FlowRow, this gives the horizontal gap between buttons;
                    // the row's verticalArrangement only spaces wrapped lines.
                    Spacer(Modifier.width(12.dp))
                }
            }

            // Done appears only once at least one prefix is selected, fading in over 500 ms.
            AnimatedVisibility(
                visible = selectedNumbers.isNotEmpty(),
                enter = fadeIn(animationSpec = tween(durationMillis = 500))
            ) {
                // The callback gets a copy of the selection before the dialog hides itself. Hiding
                // then triggers the early return, so the selection is forgotten.
                SmallLightButton(
                    text = stringResource(R.string.done),
                    onClick = {
                        onNumbersChanged(selectedNumbers.toList())
                        shouldShowDialog.value = false
                    }
                )
            }
            Spacer(Modifier.height(20.dp))
            // The ad is tinted with the theme's primary colour as an ARGB int.
            GetMeNativeAds(
                argb = MaterialTheme.colorScheme.primary.toArgb(),
                adsViewModel = adsViewModel,
                onUpgradeClicked = onUpgradeClicked
            )
            Spacer(Modifier.height(80.dp))
        }
    }
}

@Composable
fun showSilentCallsDialog(
    modifier: Modifier = Modifier,
    settingsFlagsModel: SettingsFlagsModel,
    onSilentAllCallsChanged: (Boolean) -> Unit = {},
    onSilentAllRobotCallsChanged: (Boolean) -> Unit = {},
    shouldShowDialog: MutableState<Boolean>,
    onDismiss: () -> Unit = {},
    onSilentInDateRangeSaved: (RestrictContactInRange?) -> Unit,
    adsViewModel: AdsViewModel,
    onUpgradeClicked: () -> Unit,
) {

    // As in the blocked-number dialog, nothing is composed while the flag is false.
    if (!shouldShowDialog.value) return

    CustomDialog(
        modifier = modifier,
        shouldShowDialog = shouldShowDialog,
        onDismiss = onDismiss
    ) { mod ->
        Column(
            mod.padding(horizontal = 4.dp)
        ) {

            // Each toggle is reported through its callback the moment it changes; Done does not
            // save the switches.
            SwitchSettingRow(
                title = stringResource(R.string.silent_all_incoming_calls),
                key = "SILENT_ALL_CALLS",
                onCheckedChange = onSilentAllCallsChanged,
                checked = settingsFlagsModel.shouldSilentAllIncomingCall
            )

            Spacer(Modifier.height(12.dp))

            SwitchSettingRow(
                title = stringResource(R.string.silent_all_robot_calls),
                key = "SILENT_ALL_SPAM_CALLS",
                onCheckedChange = onSilentAllRobotCallsChanged,
                checked = settingsFlagsModel.shouldSilentAllRobotCall
            )

            Spacer(Modifier.height(12.dp))


            // The stored range is passed unchanged to the editor, which reports its result through
            // onSilentInDateRangeSaved; that callback accepts null.
            val restrictionSettingState = settingsFlagsModel.restrictContactInRange

            ScheduleRestrictEditor(
                onSilentInDateRangeSaved,
                restrictionSettingState
            )

            Spacer(Modifier.height(32.dp))
            // The dialog is hidden before onDismiss runs, so onDismiss already sees
            // shouldShowDialog.value as false.
            SmallLightButton(
                text = stringResource(R.string.done),
                onClick = {
                    shouldShowDialog.value = false
                    onDismiss()
                }
            )
            Spacer(Modifier.height(20.dp))
            GetMeNativeAds(
                argb = MaterialTheme.colorScheme.primary.toArgb(),
                adsViewModel = adsViewModel,
                onUpgradeClicked = onUpgradeClicked
            )
            Spacer(Modifier.height(80.dp))
        }
    }
}

/**
 * The title takes weight 0.7 of the row, the switch sits after a 16 dp gap, and a Shimmer is drawn
 * under the row.
 */
@Composable
fun SwitchSettingRow(
    title: String,
    onCheckedChange: (Boolean) -> Unit = {},
    key: String = "",
    checked: Boolean,
    modifier: Modifier = Modifier,
) {
    // Seeded from checked again whenever the caller's checked changes, e.g. when the stored flag
    // loads; between such changes the switch shows its own local state.
    val checkedState = remember(checked) { mutableStateOf(checked) }
    Column {
        Row(
            modifier = modifier
                .padding(vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TitleText(
                title,
                modifier = Modifier.weight(0.7f),
                color = MaterialTheme.colorScheme.onTertiary,
                maxLines = 3
            )
            Spacer(Modifier.width(16.dp))
            // The local state is updated before the callback, so the switch flips at once without
            // waiting for the caller to pass back a new checked. A later different checked from
            // the caller reseeds it.
            CustomSwitch(
                thumbPadding = 6.dp,
                checked = checkedState.value,
                onCheckedChange = {
                    checkedState.value = it
                    onCheckedChange(it)
                }
            )
        }
        Shimmer()
    }
}
