/*
 * Renders one comment as a card with a thin rounded border. A header row shows the author and, on
 * the right, a UTC timestamp when the date field parses as a number. The comment body goes below
 * in an expandable text, and 8 dp of space follows the card. Nothing is remembered between calls,
 * so each recomposition draws straight from the Comments value passed in.
 */
package recents.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.im.contactapp.data.models.network.unknow_phn.Comments
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

@Composable
fun CommentItem(
    comment : Comments,
) {
    Column(
        modifier = Modifier
            .border(0.5.dp, MaterialTheme.colorScheme.surface, RoundedCornerShape(6.dp))
            .padding(horizontal = 8.dp, vertical = 5.dp)) {
        Row {
            Text(
                text = comment.user,
                modifier = Modifier.align(Alignment.CenterVertically),
                color = MaterialTheme.colorScheme.onTertiary,
                fontSize = 10.sp,
                maxLines = 1
            )
            // This is the only weighted child in the row, so it takes all leftover width and
            // pushes the date to the right edge.
            Spacer(modifier = Modifier.weight(.7f))
            // The date is shown only when it holds epoch seconds
            comment.date.toLongOrNull()?.let { date ->
                val dateStr = LocalDateTime.ofInstant(Instant.ofEpochSecond(date), ZoneOffset.UTC)
                    .format(DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm"))
                // Example: a date of "0" shows as "01 Jan 1970 00:00"; the month abbreviation
                // follows the default locale.
                Text(
                    text = dateStr,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = MaterialTheme.colorScheme.onTertiary,
                    fontSize = 10.sp,
                    maxLines = 1
                )
            }

        }
        Spacer(modifier = Modifier.height(4.dp))
        ExpandableText(comment.comment)
    }
    // This spacer sits outside the Column, so it lands in the caller's layout as a sibling after
    // the card and keeps consecutive comments apart.
    Spacer(modifier = Modifier.height(8.dp))
}
