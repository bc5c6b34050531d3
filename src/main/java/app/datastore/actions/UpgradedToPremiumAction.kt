/*
 * Marks the user premium in memory, through the settings flags and the global premium state, then
 * persists which upgrade key applies.
 */
package app.datastore.actions

import com.im.contactapp.presentation.DataStoreViewModel
import kotlinx.coroutines.flow.update
import premium.PremiumState

class UpgradedToPremiumAction(private val viewModel: DataStoreViewModel, private val premium: Boolean) {

    suspend operator fun invoke() {
        viewModel.settingsFlags.update { it.copy(isMonthlySubscriptionActive = true) }
        PremiumState.premium.value = true
        // A true premium argument saves UPGRADED_TO_PREMIUM; false saves
        // UPGRADED_TO_PREMIUM_LIFETIME instead.
        if (premium) viewModel.dataStore.saveBoolean(
            "UPGRADED_TO_PREMIUM", true
        ) else viewModel.dataStore.saveBoolean(
            "UPGRADED_TO_PREMIUM_LIFETIME", true
        )
    }
}
