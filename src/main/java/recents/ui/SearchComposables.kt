/*
 * Keeps each icon and hint composable as a stored lambda value, so callers pass one shared
 * instance instead of building a new lambda for each use.
 */
package recents.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

internal object SearchComposables {
    val animatedHintContent: @Composable AnimatedVisibilityScope.() -> Unit = { with(AnimatedHintContent) { invoke() } }
    val shareIconContent: @Composable () -> Unit = { ShareIconContent() }
    val callIconContent: @Composable () -> Unit = { CallIconContent.invoke() }
    val whatsAppIconContent: @Composable () -> Unit = { WhatsAppIconContent.invoke() }
}
