package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/**
 * The settings rows' switch: SwitchContent under the parameter names the settings code uses.
 * thumbPadding has no counterpart in SwitchContent and is not used.
 */
@Composable
fun CustomSwitch(thumbPadding: Dp, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // The caller's callback is handed over as is, so SwitchContent decides which Boolean it
    // reports.
    SwitchContent(isChecked = checked, onClick = onCheckedChange)
}
