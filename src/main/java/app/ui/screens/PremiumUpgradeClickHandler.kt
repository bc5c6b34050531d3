/*
 * Click callback that hides the upgrade dialog and clears its loading flag before running the
 * confirm action and logging an analytics event.
 */
package app.ui.screens

import androidx.compose.runtime.MutableState
import analytics.Analytics

class PremiumUpgradeClickHandler(
    private val upgradeDialogVisible: MutableState<Boolean>,
    private val upgradeLoading: MutableState<Boolean>,
    private val onUpgradeConfirmed: () -> Unit
) : () -> Unit {
    override fun invoke() {
        upgradeDialogVisible.value = false
        upgradeLoading.value = false
        onUpgradeConfirmed()
        Analytics.logEvent("SYNC_SPAM_DEB_UI_PREMIUM_OPTION_UPGRADE_CLICKED")
    }
}
