/*
 * Draws the WhatsApp drawable as a half-transparent icon. Its invoke is not an operator, so
 * callers write WhatsAppIconContent.invoke().
 */
package recents.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.im.block_spam_call_caller_id.R

internal object WhatsAppIconContent {
    @Composable
    fun invoke() {
        Icon(
            painter = painterResource(
                id = R.drawable.whatsapp
            ),
            contentDescription = "WhatsAppIcon",
            modifier = Modifier,
            tint = Color.h.copy(alpha = 0.5f)
        )
    }
}
