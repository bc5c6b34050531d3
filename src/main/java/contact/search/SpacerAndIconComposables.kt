package contact.search

import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.e_2
import androidx.compose.runtime.Composable
import c1.f_2
import com.im.block_spam_call_caller_id.R
import o0.l1_2
import o0.s0_2
import o0.t0_2
import w.o0_2

/**
 * Fixed-size spacers and contact action icons for the search screen.
 */
internal object SpacerAndIconComposables {
        
    val spacer10 = @Composable {
        a_2.a(e_2.f(f_2.a_2.b, 10f))
    }
        
    val spacer16 = @Composable {
        a_2.a(e_2.f(f_2.a_2.b, 16f))
    }
        
    val callIconSlot = @Composable {
        // Tinted icons read the same local value and cast it to s0_2, failing if it holds another
        // type.
        l1_2.b(
            m0.a_2.a(),
            "CallIcon",
            tint = (t0_2.a_5.current as s0_2).k
        )
    }
        
    val whatsAppIconSlot = @Composable {
        // Drawn without a tint, so the drawable keeps its own colors.
        o0_2.a(
            c2.b_2.a(R.drawable.whatsapp),
            "WhatsAppIcon"
        )
    }
        
    val emailIconSlot = @Composable {
        l1_2.b(
            m0.b_2.a(),
            "EmailIcon",
            tint = (t0_2.a_5.current as s0_2).k
        )
    }
}
