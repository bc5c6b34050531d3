/*
 * Composable wrapper that passes its stored title, body, checked value and change callback to
 * SpamSettingSwitchRow when invoked.
 */
package app.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class OverlayPermissionContentLambda(
    val changed: Int,
    val defaultFlags: Int,
    val modifier: Modifier,
    val titleText: String,
    val bodyText: String,
    val onCheckedChange: (Boolean) -> Unit,
    val checked: Boolean
) {
    @Composable
    operator fun invoke() {
        // The arguments are positional, so their order must match SpamSettingSwitchRow's parameter
        // order.
        SpamSettingSwitchRow(
            modifier,
            titleText,
            onCheckedChange,
            bodyText,
            checked
        )
    }
}
