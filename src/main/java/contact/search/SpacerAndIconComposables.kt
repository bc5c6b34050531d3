/*
 * Holds spacer and icon composables as lambda values for slot parameters; each one is only a
 * recipe until a caller invokes it inside composition.
 */
package contact.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.im.block_spam_call_caller_id.R

internal object SpacerAndIconComposables {
        
    /**
     * These spacers set only a height of 10 or 16 dp, so they add no width.
     */
    val spacer10 = @Composable {
        Spacer(Modifier.height(10.dp))
    }
        
    val spacer16 = @Composable {
        Spacer(Modifier.height(16.dp))
    }
        
    val callIconSlot = @Composable {
        // Tinted icons read the theme's onTertiary colour.
        Icon(
            Icons.Default.Call,
            "CallIcon",
            tint = MaterialTheme.colorScheme.onTertiary
        )
    }
        
    /**
     * Image draws the drawable in its own colours, with no tint.
     */
    val whatsAppIconSlot = @Composable {
        Image(
            painterResource(R.drawable.whatsapp),
            "WhatsAppIcon"
        )
    }
        
    /**
     * Unlike the email icon in IconRowComposables, this one is tinted with onTertiary.
     */
    val emailIconSlot = @Composable {
        Icon(
            Icons.Default.Email,
            "EmailIcon",
            tint = MaterialTheme.colorScheme.onTertiary
        )
    }
}
