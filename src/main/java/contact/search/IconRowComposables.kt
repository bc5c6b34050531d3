package contact.search

import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.d_2
import androidx.compose.foundation.layout.e_2
import androidx.compose.runtime.Composable
import c1.f_2
import com.im.block_spam_call_caller_id.R
import o0.l1_2
import o0.s0_2
import o0.t0_2
import w.o0_2

/**
 * Same slots as SpacerAndIconComposables, plus spacers and a share icon.
 */
internal object IconRowComposables {
        
    val spacer12 = @Composable {
        a_2.a(e_2.f(f_2.a_2.b, 12f))
    }
        
    val spacer20 = @Composable {
        a_2.a(e_2.f(f_2.a_2.b, 20f))
    }
        
    val shareIconSlot = @Composable {
        l1_2.a(
            c2.b_2.a(R.drawable.ic_share),
            "ShareIcon",
            d_2.f(f_2.a_2.b, 2f),
            (t0_2.a_5.current as s0_2).k
        )
    }
        
    val callIconSlot = @Composable {
        // Duplicates the slot of the same name in SpacerAndIconComposables.
        l1_2.b(
            m0.a_2.a(),
            "CallIcon",
            tint = (t0_2.a_5.current as s0_2).k
        )
    }
        
    val whatsAppIconSlot = @Composable {
        o0_2.a(
            c2.b_2.a(R.drawable.whatsapp),
            "WhatsAppIcon"
        )
    }
        
    val emailIconSlot = @Composable {
        // Unlike the other tinted icons here, this uses property a of s0_2 rather than k.
        l1_2.b(
            m0.b_2.a(),
            "EmailIcon",
            tint = (t0_2.a_5.current as s0_2).a
        )
    }
}
