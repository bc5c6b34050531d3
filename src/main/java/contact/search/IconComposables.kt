/*
 * Holds a composable lambda that draws a delete icon, stored as a value so callers can pass it
 * straight into a slot parameter.
 */
package contact.search

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object IconComposables {
        
    /**
     * Its accessibility label is the literal text "Delete".
     */
    val deleteIcon = @Composable {
        // Sized at 28 and tinted with the theme's onTertiary colour.
        Icon(
            Icons.Default.Delete,
            contentDescription = "Delete",
            modifier = Modifier.size(28.dp),
            tint = MaterialTheme.colorScheme.onTertiary
        )
    }
}
