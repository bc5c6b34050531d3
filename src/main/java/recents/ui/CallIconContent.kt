/*
 * Draws a call icon from a vector image with a theme tint. Its invoke is not an operator, so
 * callers must call it by name.
 */
package recents.ui

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal object CallIconContent {
    @Composable
    fun invoke() {
        Icon(
            imageVector = m0.a_2.a(),
            contentDescription = "CallIcon",
            tint = MaterialTheme.colorScheme.k
        )
    }
}
