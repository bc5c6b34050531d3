/*
 * Draws a pill-shaped clickable row of a 16 dp icon, an 8 dp gap and text. The enabled argument
 * picks which icon is shown and which of the two colors fills the pill.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui.SpannedText

@Composable
fun IconTextButton(
  modifier: Modifier = Modifier,
  text: String,
  enabled: Boolean,
  enabledTextColor: Color,
  disabledTextColor: Color,
  enabledIcon: Int,
  disabledIcon: Int,
  onClick: () -> Unit
) {
  // The two colors swap roles. When enabled, enabledTextColor fills the pill while
  // disabledTextColor tints the text and icon. When disabled, the roles reverse, so the content
  // always contrasts with the fill.
  val toTextColor = if (enabled) disabledTextColor else enabledTextColor
  // Unlike the colors, the icon is not swapped: enabled shows enabledIcon.
  val toIcon = if (enabled) enabledIcon else disabledIcon
  val iconColor = if (enabled) disabledTextColor else enabledTextColor
  // The border follows the same rule as the text color, so its thin edge always matches the text
  // and icon and never the fill.
  Row(
    modifier = modifier
      .background(
        if (enabled) enabledTextColor else disabledTextColor,
        RoundedCornerShape(32.dp)
      )
      .border(
        0.25.dp,
        if (!enabled) enabledTextColor else disabledTextColor,
        RoundedCornerShape(32.dp)
      )
      .padding(vertical = 6.dp, horizontal = 12.dp)
      .clickable(
        onClick = onClick
      ),
    verticalAlignment = Alignment.CenterVertically
  ) {
    // The icon drawable is loaded by resource id, so enabledIcon and disabledIcon must be drawable
    // ids.
    Icon(
      painter = painterResource(id = toIcon),
      contentDescription = "leftIcon",
      modifier = Modifier
        .size(16.dp),
      tint = iconColor,
    )
    Spacer(modifier = Modifier.width(8.dp))
    SpannedText(
      text = text,
      color = toTextColor
    )
  }
}
