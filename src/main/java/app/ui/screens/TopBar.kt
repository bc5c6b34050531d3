/*
 * Draws a screen header: a 50 dp row holding a back-arrow button and the title, with a thin
 * full-width divider line underneath. The caller supplies the title text and the back action, and
 * tapping the arrow runs that action. Title and divider colors both come from the current Material
 * theme's onPrimaryContainer color.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.TitleText

@Composable
internal fun TopBar(title: String, onBackPressed: () -> Unit) {
  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally
  ) {
    /**
     * Back button | title
     */
    Row(
      modifier = Modifier
        .fillMaxWidth()
        .height(50.dp)
        .background(color = Color.Transparent),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.CenterVertically
    ) {
      // A fixed 16 dp inset at each end of the row keeps the arrow and the title area away from
      // the screen edges.
      Spacer(modifier = Modifier.width(16.dp))

      IconButton(
        onClick = { onBackPressed() },
        modifier = Modifier.size(24.dp)
      ) {
        Icon(
          imageVector = Icons.Filled.ArrowBack,
          contentDescription = "back"
        )
      }

      // title
      Spacer(modifier = Modifier.weight(0.16f))
      // The two weighted spacers split the row's leftover width in a 0.16 to 0.2 ratio, so the
      // title sits a little left of center in the space after the button; with 360 dp left over,
      // the left spacer gets 160 dp and the right one gets 200 dp.
      TitleText(
        text = title,
        modifier = Modifier.align(Alignment.CenterVertically),
        color = MaterialTheme.colorScheme.onPrimaryContainer,
        textAlign = TextAlign.Center
      )
      Spacer(modifier = Modifier.weight(0.2f))

      Spacer(modifier = Modifier.width(16.dp))
    }

    // divider below the bar
    Spacer(
      modifier = Modifier
        .fillMaxWidth()
        .height(0.5.dp)
        .background(color = MaterialTheme.colorScheme.onPrimaryContainer)
    )
  }
}
