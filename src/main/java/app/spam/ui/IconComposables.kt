/*
 * Provides two ready-made icon composables: a vector call icon tinted with the theme's onTertiary
 * color, and a WhatsApp drawable tinted semi-transparent green.
 */
package app.spam.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.im.block_spam_call_caller_id.R

object IconComposables {
    val callIconLambda : @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Call,
            contentDescription = "CallIcon",
            tint = MaterialTheme.colorScheme.onTertiary
        )
    }

    /**
     * The tint is applied over the drawable, so its own colors are replaced by green at half
     * alpha.
     */
    val whatsAppIconLambda :  @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.whatsapp),
            contentDescription = "WhatsAppIcon",
            tint = Color.Green.copy(alpha = 0.5f),
        )
    }
}
