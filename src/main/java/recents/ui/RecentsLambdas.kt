/*
 * Keeps five composable lambdas in an object: a spacer, a title line and three icons, each created
 * once so that all callers share one instance.
 */
package recents.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.BodyText
import com.im.block_spam_call_caller_id.R

object RecentsLambdas {

    /**
     * Adds only 8 dp of vertical space; with no width set, its width stays zero.
     */
    val recentsSpacer: @Composable () -> Unit = {
        Spacer(modifier = Modifier.height(8.dp))
    }

    val recentsTitle: @Composable () -> Unit = {
        BodyText(
            gd.b_2.u0(R.string.recents_txt),
            Modifier.padding(bottom = 6.dp),
            o0.t0_2.a_5.current.k
        )
    }

    /**
     * A 2 dp padding on each side makes the laid-out icon 4 dp wider and 4 dp taller than its
     * painter alone.
     */
    val recentsShareIcon: @Composable () -> Unit = {
        Icon(
            painter = c2.b_2.a(R.drawable.ic_share),
            contentDescription = "ShareIcon",
            modifier = Modifier.padding(2.dp),
            tint = o0.t0_2.a_5.current.k
        )
    }

    val recentsCallIcon: @Composable () -> Unit = {
        Icon(
            imageVector = m0.a_2.a(),
            contentDescription = "CallIcon",
            tint = o0.t0_2.a_5.current.k
        )
    }

    /**
     * Same as DetailLambdas.detailWhatsAppIcon but a separate copy, so editing one leaves the
     * other unchanged.
     */
    val recentsWhatsAppIcon: @Composable () -> Unit = {
        Icon(
            painter = c2.b_2.a(R.drawable.whatsapp),
            contentDescription = "WhatsAppIcon",
            tint = i1.r_2.b(i1.r_2.h, 0.5f)
        )
    }

}
