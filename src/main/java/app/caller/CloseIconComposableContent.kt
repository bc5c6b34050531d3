/*
 * Draws a 14dp Material 3 icon from the ic_dial drawable, with "Close" as its content description
 * and a tint from the current theme's onPrimaryContainer colour.
 */
package app.caller

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.im.block_spam_call_caller_id.R
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme

@Composable
fun CloseIconComposableContent() {
  val closeIconResId: Int = R.drawable.ic_dial
  // Read from MaterialTheme, so the tint follows whichever theme wraps the caller.
  val closeIconColor: Color = MaterialTheme.colorScheme.onPrimaryContainer
  Icon(
    painterResource(closeIconResId),
    "Close",
    Modifier.size(14.dp),
    closeIconColor
  )
}
