/*
 * Shows the given text as a 16 sp label in the theme's onPrimaryContainer colour. As a RowScope
 * extension, it can only be called inside a Row.
 */
package app.ui.screens

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.unit.sp
import androidx.compose.material3.MaterialTheme

class LabelContent(val text: String, val padding: Int) {
    @Composable
    fun RowScope.Content() {
        Text(
            text = text,
            color = MaterialTheme.colorScheme.onPrimaryContainer,
            fontSize = 16.sp,
        )
    }
}
