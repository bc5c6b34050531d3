/*
 * Flips checkedState whatever the value, logs a click event named with itemTitle appended, and
 * forwards the received value to onToggle.
 */
package app.ui.screens

import analytics.Analytics
import androidx.compose.runtime.MutableState

class SettingsToggleAction(
    private val checkedState: MutableState<Boolean>,
    private val itemTitle: String,
    private val onToggle: (Boolean) -> Unit
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        checkedState.value = !checkedState.value
        Analytics.logEvent("SETTINGS_ITEM_CLICKED" + itemTitle)
        onToggle(value)
    }
}
