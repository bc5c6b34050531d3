package app.ui.screens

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.presentation.gloabal_search.RemoteDirectoryViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import app.spam.ui.closeSyncSpamBanner
import theme.TagBackground

/**
 * One selectable plan card. The row never writes selectedOption itself; onClick decides what a tap
 * does, and the dialog passes handlers that write this row's index.
 */
@Composable
fun PlanOptionRow(
    title: String,
    subTitle: String,
    tag: String,
    selectedOption: MutableState<Int>,
    index: Int,
    onClick: () -> Unit
) {
    // Selection is derived from the shared state rather than held locally, so exactly one row
    // shows as selected: the one whose index matches selectedOption.
    val isSelected = index == selectedOption.value

    // Border and background come before padding, so both cover the full card. Because clickable
    // follows padding, only the area inside the 20dp inset reacts to taps.
    Box(
        modifier = Modifier
            .border(1.dp, MaterialTheme.colorScheme.primary, RoundedCornerShape(20.dp))
            .background(
                color = if (isSelected) MaterialTheme.colorScheme.primary.copy(alpha = .6f) else MaterialTheme.colorScheme.background,
                shape = RoundedCornerShape(20.dp)
            )
            .padding(horizontal = 20.dp, vertical = 20.dp)
            .clickable { onClick() }
            .fillMaxWidth()
    ) {
        Column {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = title,
                    color = if (isSelected) Color.White else MaterialTheme.colorScheme.onTertiary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.width(4.dp))

                if (isSelected) {
                    // Background is applied before size and padding, so the primary circle fills
                    // 20dp and the check glyph is inset 2dp inside it.
                    Icon(
                        imageVector = Icons.Default.Check,
                        contentDescription = "check",
                        tint = Color.White,
                        modifier = Modifier
                            .background(MaterialTheme.colorScheme.primary, CircleShape)
                            .size(20.dp)
                            .padding(2.dp)
                            .align(Alignment.CenterVertically)
                    )
                }
            }
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = subTitle,
                color = if (isSelected) Color.White else MaterialTheme.colorScheme.onTertiary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }

        // A blank tag (such as the "" passed for the first plan) draws no badge at all, not an
        // empty pill.
        if (tag.isNotBlank()) {
            // This is drawn after the Column in the same Box, so the badge sits on top of the card
            // content at the top-right corner.
            Text(
                text = tag,
                modifier = Modifier
                    .background(color = TagBackground, shape = RoundedCornerShape(20.dp))
                    .padding(horizontal = 8.dp, vertical = 4.dp)
                    .align(Alignment.TopEnd),
                fontSize = 8.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Banner that opens the plan dialog on tap. It hides itself through the close button or through
 * Upgrade in the dialog.
 */
@Composable
fun SyncSpamWidget(remoteDirectoryViewModel: RemoteDirectoryViewModel, onUpgrade: () -> Unit) {
    // Both flags live in remember, so a dismissed widget stays hidden only while this composable
    // stays in composition; once it leaves and comes back, they start over as false and true.
    val shouldShowSyncSpamDialog = remember { mutableStateOf(false) }
    // The visibility flag is handed to the dialog so that Upgrade can hide the banner as well as
    // close the dialog.
    val shouldShowDisplaySyncSpamWidget:MutableState<Boolean> = remember { mutableStateOf(true) }
    // When the widget is hidden, the dialog below is never composed either, so hiding the widget
    // also tears down an open dialog.
    if(shouldShowDisplaySyncSpamWidget.value){
        // The Box stacks the banner and its close button so the button can be pinned to the TopEnd
        // corner over the banner.
        Box {
            // Padding comes before background and clickable, so the 18dp and 16dp margin stays
            // uncoloured and does not react to taps.
            Column(
                modifier = Modifier
                    .padding(horizontal = 18.dp, vertical = 16.dp)
                    .background(color = MaterialTheme.colorScheme.primary.copy(alpha = .9f), RoundedCornerShape(8.dp))
                    .clickable {
                        // Tapping anywhere on the banner body opens the dialog; the close button
                        // is a sibling in the Box, not a child of this Column, so its taps don't
                        // reach this handler.
                        shouldShowSyncSpamDialog.value = true
                    },
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.sync_spam_db),
                    modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 16.dp, bottom = 10.dp),
                    horizontalArrangement = Arrangement.End
                ) {
                    Text(
                        text = stringResource(R.string.click_to_know),
                        color = Color.White,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
                // The dialog is composed inside the Column, but AlertDialog shows in its own
                // window, so its placement here does not affect the banner's layout.
                if (shouldShowSyncSpamDialog.value) {
                    // The dialog gets both flags, so it can close itself and also hide the whole
                    // banner.
                    SyncSpamDialog(shouldShowSyncSpamDialog,onUpgrade,shouldShowDisplaySyncSpamWidget)
                }
            }
            // Declared after the Column so it draws on top and gets touches first at the TopEnd
            // corner.
            IconButton(
                onClick = {
                   shouldShowDisplaySyncSpamWidget.value = false
                    remoteDirectoryViewModel.viewModelScope.launch(Dispatchers.IO){
                        // Runs on Dispatchers.IO inside the view model's scope, so the close work
                        // outlives this composable leaving composition once the widget hides
                        // itself on the line above.
                        closeSyncSpamBanner(remoteDirectoryViewModel)
                    }
                },
                modifier = Modifier.align(Alignment.TopEnd)
            ) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "Close Icon",
                    tint = Color.Black
                )
            }

        }
    }

}


/**
 * Plan chooser. Back press, outside tap and other dismiss requests only clear the dialog flag, so
 * the banner stays visible and can reopen the dialog.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SyncSpamDialog(shouldShowSyncSpamDialog: MutableState<Boolean>, onUpgrade: () -> Unit, shouldShowDisplaySyncSpamWidget: MutableState<Boolean>) {
    // Starts at 0, so the dialog opens with the first plan selected and the Upgrade button hidden.
    val selectedOption = remember { mutableStateOf(0) } // 0 -> first plan, 1 -> premium plan

    // With usePlatformDefaultWidth off, the dialog width comes from its content and the 30dp
    // horizontal padding rather than the platform's default dialog width.
    AlertDialog(
        onDismissRequest = { shouldShowSyncSpamDialog.value = false },
        modifier = Modifier
            .padding(horizontal = 30.dp)
            .background(
                color = MaterialTheme.colorScheme.background,
                shape = RoundedCornerShape(20.dp)
            )
            .clip(RoundedCornerShape(20.dp)),
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            usePlatformDefaultWidth = false
        ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.background)
                .padding(horizontal = 8.dp, vertical = 10.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {   
            Text(
                text = stringResource(R.string.unlock_spammers),
                color = MaterialTheme.colorScheme.primary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(10.dp))

            // Tag and index are passed by position here: the empty string is the tag, so no badge
            // is drawn, and 0 is the index.
            PlanOptionRow(
                title = stringResource(R.string.sync_spam_db_plan1_title),
                subTitle = stringResource(R.string.sync_spam_db_plan1_subtitle),
                "",
                selectedOption,
                0
            ) {
                // The handler writes the same index the row was given, which keeps its highlight
                // in step with selectedOption.
                selectedOption.value = 0
            }
            Spacer(modifier = Modifier.height(16.dp))

            PlanOptionRow(
                title =stringResource(R.string.premium_plan_title),
                subTitle = stringResource(R.string.premium_plan_subtitle),
                tag = stringResource(R.string.recommended),
                selectedOption = selectedOption,
                index = 1
            ) {
                // This must match index = 1 above, or the premium row would never show as
                // selected.
                selectedOption.value = 1
            }

            // Upgrade is offered only for the premium option (index 1); choosing plan 0 has no
            // action button.
            if(selectedOption.value == 1){
                // Both flags are cleared before onUpgrade runs. Because hiding the banner also
                // removes the dialog from composition, both are gone on the next recomposition
                // whatever onUpgrade does.
                Button(
                    onClick = {
                        shouldShowSyncSpamDialog.value = false
                        shouldShowDisplaySyncSpamWidget.value = false
                        onUpgrade()
                    },
                    modifier = Modifier
                        .padding(vertical = 6.dp)
                        .fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary)
                ) {
                    Text(text = "Upgrade")
                }
            }
        }
    }
}
