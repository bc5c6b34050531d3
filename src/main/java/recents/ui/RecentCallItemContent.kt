/*
 * Draws one recent-call entry: a full-width tappable row that opens call details, with a direction
 * icon, the number, the call time plus an optional duration, and a SIM label, then a shimmer
 * below. The caller supplies the duration text already formatted, and a separate log whose SIM
 * name is shown.
 */
package recents.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.im.contactapp.data.models.RecentCallLogsModel
import app.ui.BodyText
import app.ui.HeaderText
import java.text.SimpleDateFormat
import app.ui.screens.CallTypeIcon
import app.ui.screens.Shimmer

@Composable
fun LazyItemScope.RecentCallItemContent(
    context: android.content.Context,
    callLog: RecentCallLogsModel,
    simCallLog: RecentCallLogsModel?,
    duration: String
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 20.dp),
    ) {
        // Clickable comes before padding, so the tap target includes the row's 8 dp and 10 dp
        // padding.
        Row(
            modifier = Modifier
                .clickable { openCallDetails(context, callLog) }
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 10.dp),
            verticalAlignment = c1.a_2.a_3.j,
        ) {
            CallTypeIcon(callLog.dir)
            Spacer(Modifier.width(8.dp))

            Column(Modifier) {
                HeaderText(
                    callLog.phNumber, modifier = Modifier,
                    color = o0.t0_2.a_5.current.k,
                    maxLines = 1,
                )

                Spacer(Modifier.height(2.dp))

                // Calendar year and 12-hour time with its AM/PM marker.
                val date = SimpleDateFormat("dd MMM yyyy hh:mm aa").format(callLog.callDayTime)
                // The duration suffix ", Duration: " plus the value and a trailing space is added
                // only for non-empty duration; otherwise only the date shows.
                BodyText(
                    date +
                            (if (duration.isNotEmpty()) ", Duration: $duration " else ""),
                    modifier = Modifier,
                    color = o0.t0_2.a_5.current.k,
                    maxLines = 1,
                )
            }
            // As the only weighted child, this spacer takes the leftover width and pushes the SIM
            // label to the row's end.
            Spacer(Modifier.weight(0.8f))

            // A null simCallLog gives an empty label.
            SimNameLabel(simCallLog?.simName ?: "")
        }
        Spacer(Modifier.height(4.dp))
    }
    // Drawn outside the padded column, once per item.
    Shimmer()
}
