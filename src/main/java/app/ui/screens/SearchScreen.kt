/*
 * Draws a 64dp top bar with a back arrow, a tappable search hint with an underline, and an
 * optional star button. Each area forwards its tap to one of the three callbacks passed in. The
 * search area accepts no text; it only reports a click.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.PlainText

/**
 * Passing null for onUpgradeClick removes both the star button and its spacer. onSearchClick
 * defaults to doing nothing, so the hint still draws but taps on it are ignored.
 */
@Composable
fun SearchScreen(
    onBackPressed: () -> Unit,
    onSearchClick: () -> Unit = {},
    onUpgradeClick: (() -> Unit)? = null
) {
    // The 64dp height minus 8dp of vertical padding top and bottom leaves 48dp for the children,
    // which matches the star button's size.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Because clickable comes after padding and size, only the inner 24dp square responds to
        // taps, not the 4dp padding around it.
        Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = "",
            modifier = Modifier
                .padding(4.dp)
                .size(24.dp)
                .clickable { onBackPressed() },
            tint = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.5f)
        )
        Spacer(modifier = Modifier.width(6.dp))
        // weight(1f) gives this column all the width left after the arrow, the spacer and the
        // optional button. Clickable on the column makes the icon, hint text and underline one tap
        // target.
        Column(
            modifier = Modifier
                .weight(1f)
                .clickable { onSearchClick() }
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Icon(
                    imageVector = Icons.Filled.Search,
                    contentDescription = "",
                    modifier = Modifier
                        .padding(4.dp)
                        .size(24.dp),
                    tint = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.5f)
                )
                PlainText(
                    text = "search by name or number",
                    color = MaterialTheme.colorScheme.onPrimaryContainer.copy(alpha = 0.5f)
                )
            }
            // Underline of the search field
            Spacer(
                modifier = Modifier
                    .height(0.5.dp)
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.onTertiary.copy(alpha = 0.5f))
            )
        }
        if (onUpgradeClick != null) {
            Spacer(modifier = Modifier.width(8.dp))
            // The 4dp vertical padding inside the 48dp size leaves the button area 40dp tall.
            IconButton(
                onClick = { onUpgradeClick() },
                modifier = Modifier
                    .size(48.dp)
                    .padding(vertical = 4.dp)
            ) {
                Icon(
                    imageVector = Icons.Filled.Star,
                    contentDescription = ""
                )
            }
        }
    }
}
