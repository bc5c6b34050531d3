package app.datastore.actions

import app.contacts.DataStoreServiceImpl
import com.im.contactapp.presentation.DataStoreViewModel
import premium.PremiumState

class UpgradedToPremiumAction(private val viewModel: DataStoreViewModel, private val premium: Boolean) {

    suspend operator fun invoke() {
        // Premium is always set to true in memory; the flag only picks which stored key is
        // written.
        PremiumState.premium.value  = true
        viewModel.premium.value = true
        // True writes "UPGRADED_TO_PREMIUM"; false writes "UPGRADED_TO_PREMIUM_LIFETIME".
        if (premium) (viewModel.preferenceSource as DataStoreServiceImpl).saveBoolean(
            "UPGRADED_TO_PREMIUM", true
        ) else (viewModel.preferenceSource as DataStoreServiceImpl).saveBoolean(
            "UPGRADED_TO_PREMIUM_LIFETIME", true
        )
    }
}
