/*
 * Picks an 18 dp icon and tint for a call-log type string: green for incoming, the theme's
 * onTertiary for outgoing, and half-transparent red for missed, rejected and blocked calls.
 */
package app.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.im.block_spam_call_caller_id.R

@Composable
fun CallTypeIcon(callType: String) {
    // Size is applied before padding, so the 2 dp inset comes out of the 18 dp box and the glyph
    // draws at 14 dp.
    val modifier = Modifier
        .size(18.dp)
        .padding(2.dp)

    // Matching is exact and case-sensitive. Any other string, such as "incoming", matches no
    // branch, and the composable emits nothing.
    when (callType) {
        "INCOMING" -> Icon(
            painter = painterResource(R.drawable.ic_call_incoming),
            contentDescription = "CallIcon",
            modifier = modifier,
            tint = Color.Green.copy(alpha = .5f)
        )

        "OUTGOING" -> Icon(
            painter = painterResource(R.drawable.ic_outgoing_call),
            contentDescription = "CallIcon",
            modifier = modifier,
            tint = MaterialTheme.colorScheme.onTertiary
        )

        "MISSED" -> Icon(
            painter = painterResource(R.drawable.ic_call_missed),
            contentDescription = "CallIcon",
            modifier = modifier,
            tint = Color.Red.copy(alpha = .5f)
        )

        "REJECTED" -> Icon(
            painter = painterResource(R.drawable.ic_call_rejected),
            contentDescription = "CallIcon",
            modifier = modifier,
            tint = Color.Red.copy(alpha = .5f)
        )

        "BLOCKED" -> Icon(
            painter = painterResource(R.drawable.ic_call_blocked),
            contentDescription = "CallIcon",
            modifier = modifier,
            tint = Color.Red.copy(alpha = .5f)
        )
    }
}
