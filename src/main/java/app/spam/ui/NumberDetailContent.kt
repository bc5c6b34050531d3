/*
 * Shows a bottom sheet with the details of a looked-up phone number, plus a dialog where the user
 * can report that number. Everything is driven by state on RemoteDirectoryViewModel.
 * isDetailLoading decides whether the sheet is composed at all. hideNumberDetailSheet starts the
 * hide animation. numberDetailState supplies the rows. The report dialog is gated by a remembered
 * boolean that is passed down as a MutableState, so the dialog can close itself. It also receives
 * the sheet state, so its actions can work on the sheet. DetailRow renders one key/value pill and
 * skips values that are null or blank.
 */
package app.spam.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import app.ui.screens.SmallLightButton
import app.ui.screens.LightScaledButton
import app.ui.screens.Shimmer
import app.ui.LabelText
import ads.ui.GetMeNativeAds
import recents.ui.CommentsList
import recents.ui.ExpandableText
import com.im.ads.viewmodel.AdsViewModel
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.presentation.gloabal_search.RemoteDirectoryViewModel

/**
 * onUpgradeClicked is only forwarded to the ad block. This composable never calls it itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NumberDetailSheet(
    searchRemoteViewModel: RemoteDirectoryViewModel,
    adsViewModel: AdsViewModel,
    onUpgradeClicked: () -> Unit
) {
    // With skipPartiallyExpanded set to true, the sheet moves only between hidden and fully
    // expanded, with no half-height stop.
    val modalBottomSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // The effect restarts each time the flag's value changes. Only a true value calls hide(), so
    // setting the flag back to false does not reopen the sheet. If the key changes while hide() is
    // suspended, that coroutine is cancelled.
    LaunchedEffect(searchRemoteViewModel.hideNumberDetailSheet.value) {
        if (searchRemoteViewModel.hideNumberDetailSheet.value) {
            modalBottomSheetState.hide()
        }
    }

    // collectAsState recomposes on each emission. A null value skips only the detail rows, so the
    // ad and the review button still appear.
    val numberDetailState = searchRemoteViewModel.numberDetailState.collectAsState()
    // This is remembered outside the isDetailLoading check, so its value outlives any single
    // opening of the sheet.
    val shouldShowRateYourExperienceDialog = remember { mutableStateOf(false) }
    // Once hide() has finished (after a submit or skip), the detail flag is cleared so that the
    // next number's detail opens the sheet again.
    LaunchedEffect(modalBottomSheetState.isVisible) {
        if (!modalBottomSheetState.isVisible) searchRemoteViewModel.isDetailLoading.value = false
    }
    // The sheet is composed only while a fetched detail is flagged (updateNumberDetails sets the
    // flag, a dismissal clears it), so once it is cleared the whole sheet, including any open
    // report dialog, leaves composition and its remembered state is dropped.
    if (searchRemoteViewModel.isDetailLoading.value) {
        // A dismiss request clears the same flag as the visibility effect above, which removes the
        // sheet from composition.
        ModalBottomSheet(
            onDismissRequest = { searchRemoteViewModel.isDetailLoading.value = false },
            modifier = Modifier.fillMaxHeight().padding(top = 50.dp),
            sheetState = modalBottomSheetState,
            shape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp),
            containerColor = MaterialTheme.colorScheme.background,
        ) {
            Column(
                modifier = Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 20.dp)
                    .background(MaterialTheme.colorScheme.background)
                    .fillMaxSize()
            ) {
                // The ad sits outside the null check on the detail, so it is composed even while
                // numberDetailState is null. The primary colour is passed as an ARGB int.
                GetMeNativeAds(
                    argb = MaterialTheme.colorScheme.primary.toArgb(),
                    adsViewModel = adsViewModel,
                    onUpgradeClicked = onUpgradeClicked
                )
                // Each optional row is guarded so that both the row and its spacer disappear when
                // the field has no data. For example, reportedCount 0 hides "Reported", and rating
                // -1.0 hides the rating row, while 0.0 is still shown as "0.0".
                numberDetailState.value?.let {
                    Spacer(modifier = Modifier.height(12.dp))
                    Column(modifier = Modifier) {
                        if (it.phNumber.isNotBlank()) {
                            DetailRow(stringResource(R.string.number), it.phNumber)
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                        if (it.suggestedName.isNotBlank()) {
                            DetailRow(stringResource(R.string.name), it.suggestedName)
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                        if (it.reportedCount > 0) {
                            DetailRow(stringResource(R.string.reported), it.reportedCount.toString())
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                        if (it.rating > -1.0) {
                            DetailRow(stringResource(R.string.number_rating), it.rating.toString())
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                        // The summary has no guard here. DetailRow's own blank check drops it when
                        // spamText is null or blank, and isMultiline routes it to ExpandableText.
                        DetailRow(stringResource(R.string.summary), it.spamText, true)

                        // comments is nullable. The spacer and the list appear only when the list
                        // holds at least one entry.
                        if (!it.comments.isNullOrEmpty()) {
                            Spacer(modifier = Modifier.height(8.dp))
                            CommentsList(it)
                        }
                    }
                }
                Spacer(modifier = Modifier.height(32.dp))
                // The button only raises the flag. The dialog itself is composed further down in
                // this same Column.
                SmallLightButton(
                    modifier = Modifier.padding(vertical = 6.dp).fillMaxWidth(),
                    text = stringResource(R.string.review__number),
                    onClick = {
                        shouldShowRateYourExperienceDialog.value = true
                    },

                    )

                // The MutableState holder is passed rather than its value, so the dialog can set
                // it back to false to close itself. The sheet state is passed so the dialog's
                // actions can act on the sheet.
                if (shouldShowRateYourExperienceDialog.value)
                    ReportNumberSheet(
                        searchRemoteViewModel,
                        shouldShowRateYourExperienceDialog,
                        modalBottomSheetState
                    )
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReportNumberSheet(
    remoteDirectoryViewModel: RemoteDirectoryViewModel,
    shouldShowNumberDetailDialog: MutableState<Boolean>,
    modalBottomSheetState: SheetState
) {
    // All form state is remembered inside the dialog. Because the dialog leaves composition when
    // its flag is false, every reopening starts with empty fields and the default choices.
    val numberFeedback = remember { mutableStateOf(TextFieldValue("")) }
    val numberName = remember { mutableStateOf(TextFieldValue("")) }
    val coroutineScope = rememberCoroutineScope()
    // Both option lists are rebuilt on each recomposition. Their first entries, NOT_SPAM and
    // Personal, are the initial selections, held as plain strings.
    val classifications = listOf("NOT_SPAM", "SPAM", "REPORT", "JOB")
    val selectedClassification = remember { mutableStateOf(classifications[0]) }
    val saveAsOptions = listOf("Personal", "Business")
    val context: Context = LocalContext.current
    val saveAsSelected = remember { mutableStateOf(saveAsOptions[0]) }

    // Back press or a tap outside only clears the dialog flag. Nothing is handed to the view model
    // and the sheet stays open.
    AlertDialog(
        onDismissRequest = { shouldShowNumberDetailDialog.value = false },
        modifier = Modifier
            .padding(horizontal = 32.dp, vertical = 80.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp)),
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        ),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colorScheme.background)
                .clip(RoundedCornerShape(20.dp))
                .padding(horizontal = 32.dp, vertical = 20.dp)
        ) {
            Spacer(modifier = Modifier.height(32.dp))
            LabelText(
                text = stringResource(R.string.name),
                color = MaterialTheme.colorScheme.onTertiary,
            )
            Spacer(modifier = Modifier.height(2.dp))
            // The name field gets 1 line and 60 height, against the defaults of 3 lines and 120
            // used by the feedback field below.
            CommentField(numberName, 1, 60f)
            Spacer(modifier = Modifier.height(12.dp))

            LabelText(
                text = stringResource(R.string.share_your_exp_for_this_numb),
                color = MaterialTheme.colorScheme.onTertiary,
            )
            Spacer(modifier = Modifier.height(2.dp))

            CommentField(
                numberFeedback,
            )

            Spacer(modifier = Modifier.height(12.dp))

            LabelText(
                text = stringResource(R.string.how_was_call_exp),
                color = MaterialTheme.colorScheme.onTertiary,
            )
            Spacer(modifier = Modifier.height(2.dp))
            // The row's item content comes from TagRowContent, which receives the option list and
            // the selection holder.
            LazyRow(
                content = TagRowContent(
                    classifications,
                    selectedClassification,
                )
            )

            Spacer(modifier = Modifier.height(12.dp))

            LabelText(
                text = stringResource(R.string.caller),
                color = MaterialTheme.colorScheme.onTertiary,
            )
            Spacer(modifier = Modifier.height(2.dp))
            // The save-as row is built the same way, from NumberListContent with the
            // Personal/Business options and their holder.
            LazyRow(
                content = NumberListContent(
                    saveAsOptions,
                    saveAsSelected
                )
            )

            Spacer(modifier = Modifier.height(24.dp))

            // The click handler is built anew on every recomposition of the dialog. It receives
            // the state holders themselves, the context, the scope and the sheet state, not
            // snapshots of their values.
            SmallLightButton(
                text = stringResource(R.string.submit),
                onClick = SubmitFeedbackAction(
                    shouldShowNumberDetailDialog,
                    remoteDirectoryViewModel,
                    saveAsSelected,
                    selectedClassification,
                    numberName,
                    numberFeedback,
                    coroutineScope,
                    context,
                    modalBottomSheetState
                ),
            )

            Spacer(modifier = Modifier.height(12.dp))

            // Skip builds its handler from only the sheet state, the dialog flag and the scope. It
            // receives none of the form fields.
            LightScaledButton(
                text = stringResource(R.string.skip),
                onClick = DismissFeedbackAction(
                    modalBottomSheetState,
                    shouldShowNumberDetailDialog,
                    coroutineScope
                ),
            )
            Spacer(modifier = Modifier.height(32.dp))
        }
    }
}

/**
 * height is a Float that is turned into dp. ImeAction.Next puts a "next" action on the keyboard
 * for every field built here.
 */
@Composable
fun CommentField(state: MutableState<TextFieldValue>, lines: Int = 3, height: Float = 120f) {
    val colorTheme = MaterialTheme.colorScheme
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        modifier = Modifier.fillMaxWidth().height(height.dp).padding(top = 10.dp)
            .background(
                colorTheme.background,
                RoundedCornerShape(6.dp)
            ),
        textStyle = TextStyle(
            color = colorTheme.onTertiary,
            fontSize = 14.sp
        ),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
        maxLines = lines,
        shape = RoundedCornerShape(5.dp),
        colors = OutlinedTextFieldDefaults.colors(
            cursorColor = colorTheme.onTertiary,
            focusedBorderColor = colorTheme.onTertiary,
            unfocusedBorderColor = colorTheme.onTertiary
        ),
    )
}

/**
 * Returns before composing anything when value is null or blank, so callers may pass empty data
 * safely. A shown row is a primary-coloured pill reading key, " : ", value.
 */
@Composable
fun DetailRow(key: String, value: String?, isMultiline: Boolean = false) {
    if (value.isNullOrBlank()) return
    val colorTheme = MaterialTheme.colorScheme
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

        ) {
        Row(
            modifier = Modifier.background(colorTheme.primary, RoundedCornerShape(6.dp))
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            LabelText(
                text = key,
                color = colorTheme.onTertiary
            )
            Text(
                text = " : ",
                color = colorTheme.onTertiary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )



            // Multiline values such as the summary go through ExpandableText; single values use the
            // same label style as the key.
            if (isMultiline) ExpandableText(value)
            else LabelText(
                text = value,
                color = colorTheme.onTertiary
            )
        }
        // Shimmer is composed under every row that is shown, and never for rows skipped by the
        // blank check.
        Shimmer()
    }
}
