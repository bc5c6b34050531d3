/*
 * Holds five composable lambdas as object properties, so each one is built once and the same
 * instance can be passed wherever a content slot is expected.
 */
package recents.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.SubtitleText
import com.im.block_spam_call_caller_id.R

object DetailLambdas {

    val deleteButton: @Composable () -> Unit = { Icon(k0.i.a(), contentDescription = "Delete", modifier = Modifier.size(40.dp), tint = i1.r_2.g) }

    val johnDoeAvatar: @Composable () -> Unit = {
        SubtitleText(fontSize = 250, text = "John Doe", color = i1.r_2.b(o0.t0_2.a_5.current.k, 0.5f))
    }

    /**
     * The paddings stack: 4 dp on every side, then 10 dp more at the start, so the 30 dp icon sits
     * 14 dp from its start edge.
     */
    val blankText: @Composable () -> Unit = { Icon(k0.t_2.a(), contentDescription = "", modifier = Modifier.padding(4.dp).padding(start = 10.dp).size(30.dp), tint = o0.t0_2.a_5.current.d) }

    val detailCallIcon: @Composable () -> Unit = { Icon(m0.a_2.a(), contentDescription = "CallIcon", tint = o0.t0_2.a_5.current.d) }

    val detailWhatsAppIcon: @Composable () -> Unit = { Icon(c2.b_2.a(R.drawable.whatsapp), contentDescription = "WhatsAppIcon", tint = i1.r_2.b(i1.r_2.h, 0.5f)) }

}
