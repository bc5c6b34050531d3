/*
 * Renders one card for a searched number by combining its stored record with two lookup maps keyed
 * by the number: suggested names and spam marks. A spam flag is derived from either map, and the
 * flag plus the suggested name decide the title text, whether a label badge appears and whether
 * the number is repeated underneath. Tapping the card hands the number to onItemClicked, while the
 * two round buttons pass it to CallUtils.makeCall and CallUtils.openWhatsApp.
 */
package app.spam.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.calls.CallUtils
import app.ui.LabelText
import app.ui.SubtitleText
import app.ui.TitleText
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.data.database.entities.NumberSearchedToRemote
import com.im.contactapp.data.models.MarkNumberSpam
import com.im.contactapp.data.models.SuggestName
import java.text.SimpleDateFormat

/**
 * Either map may lack this number or map it to null, and every lookup below then yields null,
 * which is handled as "no name" or "not marked".
 */
@Composable
fun SearchedNumberItem(
    searchedNumber: NumberSearchedToRemote,
    suggestName: Map<String, SuggestName?>,
    spam: Map<String, MarkNumberSpam?>,
    onItemClicked:(String) -> Unit

) {
    val context = LocalContext.current
    val phNumber = searchedNumber.phNumber
    // Keyed on this number's two map values, so the flag is recomputed only when they change; with
    // no suggested name an empty string goes to isSpamByName, and a spam entry that is explicitly
    // null counts as unmarked.
    val isSpam by remember(suggestName[phNumber],spam[phNumber]) {
        mutableStateOf(
            CallUtils.isSpamByName(context,suggestName[phNumber]?.name ?:"") || spam[phNumber]!=null
        )
    }
    // Picks the title: the suggested name if there is one, else " Spam" (with a leading space)
    // when flagged, else the raw number; e.g. no name plus a spam entry gives " Spam", neither
    // gives phNumber.
    val name by remember(suggestName[phNumber],isSpam) {
        mutableStateOf(
             suggestName[phNumber]?.name ?:if(isSpam){" Spam"} else{phNumber}
        )
    }

    val color= SpamListColors.colors.textColor

    // Missing names become empty, so the isNotBlank checks below treat absent and blank names
    // alike.
    val suggestedName = suggestName[phNumber]?.name ?:""


    // clip comes before background and clickable, so the fill and the touch ripple keep the 6 dp
    // rounded corners; the border is drawn with the same shape.
    Box(
        modifier = Modifier
            .fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 2.dp, bottom = 2.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(SpamListColors.colors.surface).clickable {
                // The callback always receives the raw number, never the displayed name.
                onItemClicked(phNumber)
            }
            .fillMaxHeight()
            .border(
                0.5.dp,
                SpamListColors.colors.outline,
                shape = RoundedCornerShape(6.dp)
            )
    ) {
        Row(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(start = 10.dp, end = 10.dp, top = 8.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column {
                Row {
                    // A blank or whitespace suggested name falls back to the number; the width cap
                    // of 180 dp leaves room in the row for the badge.
                    TitleText(
                        text = name.ifBlank { phNumber },
                        color = color,
                        modifier = Modifier
                            .widthIn(min = 0.dp, max = 180.dp)
                            .padding(bottom = 4.dp)

                    )
                    // The badge shows when a real suggested name exists or the number is flagged;
                    // its text is the app name with spaces removed, e.g. "Caller Id" becomes
                    // "CallerId".
                    if(suggestedName.isNotBlank() || isSpam){
                        Spacer(modifier = Modifier.width(4.dp))
                        LabelText(
                            text = stringResource(R.string.app_name).replace(" ",""),
                            modifier = Modifier
                                .border(1.dp, color, RoundedCornerShape(6.dp))
                                .padding(start = 4.dp, end = 4.dp, top = 1.dp, bottom = 1.dp),
                            color = color,
                            maxLines = 1
                        )
                    }
                }
                // The number is repeated only under a real suggested name; for a flagged number
                // without one the title is " Spam", suggestedName is blank, and no number line is
                // shown.
                if(suggestedName.isNotBlank() && name!=phNumber){
                    SubtitleText(
                        text = phNumber,
                        color = color,
                        maxLines = 1
                    )
                }
                Spacer(modifier = Modifier.height(2.dp))

                Row(verticalAlignment = Alignment.CenterVertically) {
                    // timeOfSearch is converted to Long and formatted as epoch milliseconds in the
                    // default locale and time zone, on a 12-hour clock with an AM/PM marker; a new
                    // formatter is built on every recomposition.
                    SubtitleText(
                        text = SimpleDateFormat("dd MMM yyyy hh:mm aa").format(
                            searchedNumber.timeOfSearch.toLong()
                        ),
                        color = color,
                        maxLines = 1

                    )
                }
            }
            Row(modifier = Modifier
                .align(Alignment.Bottom)
                .fillMaxHeight(),
                horizontalArrangement = Arrangement.End) {
                // Both action buttons share the same 24 dp circular, tinted style and act on
                // phNumber directly, independent of the card's own click.
                IconButton(
                    onClick = {
                        CallUtils.makeCall(context, phNumber)

                    }, modifier = Modifier
                        .clip(CircleShape)
                        .background(SpamListColors.colors.accent.copy(alpha = 0.2f))
                        .size(24.dp)
                        .padding(4.dp),

                    content = IconComposables.callIconLambda

                )
                Spacer(modifier = Modifier.width(10.dp))
                IconButton(
                    onClick = {
                        CallUtils.openWhatsApp(context, phNumber)
                    }, modifier = Modifier
                        .clip(CircleShape)
                        .background(SpamListColors.colors.accent.copy(alpha = 0.2f))
                        .size(24.dp)
                        .padding(4.dp),

                    content = IconComposables.whatsAppIconLambda
                )

            }
        }

    }
}
