/*
 * Draws a caller-information card from a RecentsData value: a small close button on top, then a
 * tinted rounded panel with an avatar, a name with an optional number, a spam-report line and an
 * optional last-call line. One spam flag, computed once from incomingCallInfo, sets the panel and
 * button colour, picks the avatar and decides whether the report count is shown. The onClick
 * callback is reached only through the close button, and defaultName stands in whenever no
 * non-blank suggested name exists.
 */
package app.callerid.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.calls.RecentsData
import theme.SpamColor as spamAccentColor
import theme.ErrorBackground as spamCardBg

import com.im.block_spam_call_caller_id.R

/**
 * Stateless composable: everything it shows comes from recentsData and defaultName, so it redraws
 * only when the caller passes new values.
 */
@Composable
fun CallerInfoCard(
    recentsData: RecentsData,
    defaultName: String,
    onClick: () -> Unit,
) {
    val info = recentsData.incomingCallInfo
    // A caller counts as spam when flagged directly or reported at least once. For example, isSpam
    // false with reportedCount 3 gives true, while reportedCount 0 gives false. A null
    // incomingCallInfo falls through to false.
    val isSpammer = info?.let {
        it.isSpam || (it.reportedCount > 0L)
    } ?: false

    // The same colour is used for the close button's circle and for the panel behind the caller
    // details, so both switch to the spam background together.
    val bgColor = if (isSpammer)
        spamCardBg
    else
        MaterialTheme.colorScheme.tertiary

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Keyed on onClick, so the wrapper lambda keeps the same identity across recompositions
        // and is rebuilt only when a different callback instance arrives.
        val onButtonClick = remember(onClick) { { onClick() } }
        // The button is fixed at 24 dp and pushed to the end edge of the full-size outer column,
        // above the centred panel.
        IconButton(
            onClick = onButtonClick,
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.End)
                .background(bgColor, CircleShape)
        ) {
            Icon(imageVector = Icons.Default.Close, contentDescription = null)
        }

        Spacer(Modifier.height(20.dp))

        // The panel's height is held between 80 and 140 dp, whichever optional lines below are
        // present.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 80.dp, max = 140.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(bgColor)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 2.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(Modifier.height(8.dp))

                // --- Avatar area ---
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .size(32.dp)
                        .background(
                            if (isSpammer) spamAccentColor else Color.Transparent
                        )
                        .border(
                            BorderStroke(0.5.dp, MaterialTheme.colorScheme.onTertiary),
                            CircleShape
                        )
                ) {
                    // Branch order sets priority: a spam caller gets the spam sign even when a
                    // suggested name exists, and the initial shows only for callers that are not
                    // spam.
                    when {
                        isSpammer -> {
                            Icon(
                                painter = painterResource(id = R.drawable.spam_sign),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(6.dp)
                                    .clip(CircleShape),
                                tint = Color.Unspecified
                            )
                        }

                        // Because info is a local val, the non-null check here lets the next line
                        // read info without a safe call. suggestedName is still read with a safe
                        // call, and "U" covers the case where it comes back null. For example,
                        // "delta" gives the initial "D".
                        info?.suggestedName?.isNotBlank() == true -> {
                            val initial = info.suggestedName?.substring(0, 1)?.uppercase() ?: "U"
                            Text(
                                text = initial,
                                modifier = Modifier
                                    .align(Alignment.Center)
                                    .clip(CircleShape),
                                textAlign = TextAlign.Center,
                                maxLines = 1,
                                style = TextStyle(
                                    color = MaterialTheme.colorScheme.onTertiary,
                                    fontSize = 20.sp,
                                    textAlign = TextAlign.Center
                                )
                            )
                        }

                        else -> {
                            // Reached when the caller is not spam and there is no usable name:
                            // info is null, or its suggested name is null or blank.
                            Icon(
                                painter = painterResource(id = R.drawable.avatar),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(6.dp)
                                    .clip(CircleShape),
                                tint = Color.Unspecified
                            )
                        }
                    }
                }

                Spacer(Modifier.width(10.dp))

                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Name + numbers
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Shows the suggested name when it is non-blank. Otherwise it shows
                        // defaultName, which covers a null info, a null name and a blank name such
                        // as "  ".
                        Text(
                            text = info?.suggestedName?.ifBlank { defaultName } ?: defaultName,
                            color = MaterialTheme.colorScheme.onTertiary,
                            fontSize = 20.sp,
                            maxLines = 1,
                            style = TextStyle(
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Start
                            )
                        )

                        // The number is added only under a real suggested name. When defaultName
                        // is shown above, the number line is left out.
                        if (info?.suggestedName?.isNotBlank() == true) {
                            Spacer(Modifier.width(4.dp))
                            Text(
                                text = info.phNumber,
                                color = MaterialTheme.colorScheme.onTertiary,
                                fontSize = 12.sp,
                                maxLines = 1,
                                style = TextStyle(
                                    fontWeight = FontWeight.Bold,
                                    textAlign = TextAlign.Start
                                )
                            )
                        }
                    }
                }

                Spacer(Modifier.width(10.dp))
            }

            Column(
                modifier = Modifier.padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(8.dp))
                if (isSpammer) {
                    // isSpammer is false whenever info is null, so info is non-null here. The
                    // report count goes in as the format argument of spam_reported, so a caller
                    // flagged with isSpam but never reported shows a count of 0.
                    Text(
                        text = stringResource(
                            R.string.spam_reported,
                            info!!.reportedCount
                        ),
                        color = MaterialTheme.colorScheme.onTertiary,
                        fontSize = 12.sp,
                        style = TextStyle(textAlign = TextAlign.Start),
                    )
                    Spacer(Modifier.height(8.dp))
                }

                // The last-call text is shown in 8 sp type only when it holds non-blank text. An
                // empty or whitespace-only string adds no line.
                if(recentsData.lastCallInfoTxt.isNotBlank()){
                    Text(
                        text = recentsData.lastCallInfoTxt,
                        color = MaterialTheme.colorScheme.onTertiary,
                        fontSize = 8.sp,
                        style = TextStyle(textAlign = TextAlign.Start),
                    )
                }


                // Keeps an 8 dp gap under the last visible line, whichever optional texts above
                // were drawn.
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}
