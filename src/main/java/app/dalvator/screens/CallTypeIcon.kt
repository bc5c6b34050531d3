package app.dalvator.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.im.block_spam_call_caller_id.R

@Composable
fun CallTypeIcon(callType: String) {
    // Padding comes after size, so the 18 dp box holds a 14 dp glyph.
    val modifier = Modifier
        .size(18.dp)
        .padding(2.dp)

    // Only these five exact uppercase strings draw an icon; any other value, including lower case,
    // draws nothing.
    when (callType) {
        "INCOMING" -> Icon(
            painter = painterResource(R.drawable.ic_call_incoming),
            contentDescription = "CallIcon",
            modifier = modifier,
            tint = i1.r_2.h.copy(alpha = .5f)
        )

        "OUTGOING" -> Icon(
            painter = painterResource(R.drawable.ic_outgoing_call),
            contentDescription = "CallIcon",
            modifier = modifier,
            tint = o0.t0_2.a_5.current.k
        )

        "MISSED" -> Icon(
            painter = painterResource(R.drawable.ic_call_missed),
            contentDescription = "CallIcon",
            modifier = modifier,
            tint = i1.r_2.g.copy(alpha = .5f)
        )

        "REJECTED" -> Icon(
            painter = painterResource(R.drawable.ic_call_rejected),
            contentDescription = "CallIcon",
            modifier = modifier,
            tint = i1.r_2.g.copy(alpha = .5f)
        )

        "BLOCKED" -> Icon(
            painter = painterResource(R.drawable.ic_call_blocked),
            contentDescription = "CallIcon",
            modifier = modifier,
            tint = i1.r_2.g.copy(alpha = .5f)
        )
    }
}
