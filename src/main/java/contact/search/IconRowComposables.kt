/*
 * Collects spacer and icon composables as lambda values, so a row of contact actions can take them
 * as slot arguments; each one is built only when invoked. Tinted icons read their colours from
 * MaterialTheme during composition, so they follow the active theme.
 */
package contact.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.MailOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.im.block_spam_call_caller_id.R

internal object IconRowComposables {
        
    /**
     * These spacers set only a height of 12 or 20 dp, so they space items vertically and add no
     * width.
     */
    val spacer12 = @Composable {
        Spacer(Modifier.height(12.dp))
    }
        
    val spacer20 = @Composable {
        Spacer(Modifier.height(20.dp))
    }
        
    /**
     * The positional arguments are painter, content description, modifier and tint; the 2 dp
     * padding adds space around the share glyph.
     */
    val shareIconSlot = @Composable {
        Icon(
            painterResource(R.drawable.ic_share),
            "ShareIcon",
            Modifier.padding(2.dp),
            MaterialTheme.colorScheme.onTertiary
        )
    }
        
    val callIconSlot = @Composable {
        Icon(
            Icons.Default.Call,
            "CallIcon",
            tint = MaterialTheme.colorScheme.onTertiary
        )
    }
        
    /**
     * Drawn with Image rather than Icon, so the drawable keeps its own colours and no tint is
     * applied.
     */
    val whatsAppIconSlot = @Composable {
        Image(
            painterResource(R.drawable.whatsapp),
            "WhatsAppIcon"
        )
    }
        
    val emailIconSlot = @Composable {
        // Unlike the other tinted icons here, this uses the primary colour rather than onTertiary.
        Icon(
            Icons.Default.Email,
            "EmailIcon",
            tint = MaterialTheme.colorScheme.primary
        )
    }

    val messageIconSlot = @Composable {
        // The SMS button of the contacts list, tinted like the call icon.
        Icon(
            Icons.Default.MailOutline,
            "MessageIcon",
            tint = MaterialTheme.colorScheme.onTertiary
        )
    }
}
