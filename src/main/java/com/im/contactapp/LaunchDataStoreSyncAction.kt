package com.im.contactapp

import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.viewModelScope
import app.datastore.actions.UpgradedToPremiumAction
import kotlinx.coroutines.launch

/**
 * Grants lifetime premium after a paid lifetime purchase: writes UPGRADED_TO_PREMIUM_LIFETIME on the
 * data store view model's scope, so the write outlives the calling composable.
 */
internal class LaunchDataStoreSyncAction(
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        val model = activity.getDataStoreViewModel()

        model.viewModelScope.launch(Dispatchers.IO) {
            UpgradedToPremiumAction(model, false)()
        }
    }
}
