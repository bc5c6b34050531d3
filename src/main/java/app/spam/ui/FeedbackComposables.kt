/*
 * Holds two fixed composable lambdas for the feedback sheet: a single-line phone number label and
 * a call icon, both drawn in the theme's primary color.
 */
package app.spam.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.SubtitleText

object FeedbackComposables {
    /**
     * The lambda is created once with the object, so the same instance is reused wherever it is
     * passed.
     */
    val phoneNumberLambda: @Composable () -> Unit = {
        SubtitleText(
            text = "+91 123 4567 8910",
            color = MaterialTheme.colorScheme.primary,
            maxLines = 1,
        )
    }

    /**
     * Padding comes before clickable in the modifier chain, so the touch area covers only the 24dp
     * icon and not its padding.
     */
    val callIconLambda: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Call,
            contentDescription = "call icon",
            modifier = Modifier
                .padding(start = 10.dp, end = 4.dp)
                .clickable(onClick = EmptyAction)
                .size(24.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
