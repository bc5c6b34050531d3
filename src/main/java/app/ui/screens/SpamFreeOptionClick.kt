/*
 * On click, logs an analytics event and sets the shared selection state to 0.
 */
package app.ui.screens

import analytics.Analytics
import androidx.compose.runtime.MutableState

class SpamFreeOptionClick(private val selectedOption: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        Analytics.logEvent("SYNC_SPAM_DEB_UI_FREE_OPTION_CLICKED")
        selectedOption.value = 0
    }
}
