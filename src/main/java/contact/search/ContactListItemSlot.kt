/*
 * Wraps the supplied content of a lazy list item in a box that fills the list's width.
 */
package contact.search

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.Modifier

@Composable
fun LazyItemScope.ContactListItemSlot(
    content: @Composable () -> Unit,
) {
    Box(modifier = Modifier.fillMaxWidth()) {
        content()
    }
}
