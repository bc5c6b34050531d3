/*
 * Sets the view model's premium flag from two stored preference booleans; it suspends while
 * reading them, so run it in a coroutine before reading isPremium.
 */
package app.spam.ui

import com.im.contactapp.data.DataStoreServiceServiceImpl
import com.im.contactapp.presentation.gloabal_search.RemoteDirectoryViewModel
import java.util.Locale

suspend fun checkPremiumStatus(viewModel: RemoteDirectoryViewModel) {
    // The flag is true when either the standard or the lifetime upgrade key is set, and the cast
    // throws ClassCastException if preferenceSource is any other implementation.
    viewModel.isPremium.value = (viewModel.preferenceSource as DataStoreServiceServiceImpl).getBoolean("UPGRADED_TO_PREMIUM") ||
            (viewModel.preferenceSource as DataStoreServiceServiceImpl).getBoolean("UPGRADED_TO_PREMIUM_LIFETIME")
    if (!Locale.getDefault().country.equals("IN", true) &&
        !Locale.getDefault().country.equals("PK", true)
    ) {
    }
}
