/*
 * Keeps the bottom bar and the selected tab index in step with navigation. On each destination
 * change it logs the route and shows the bottom bar only on the recents and contacts routes. It
 * then maps the route to a tab index. Reaching settings also launches FetchAllSettingsTask, which
 * reloads the stored settings.
 */
package app.contact.nav

import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.datastore.actions.FetchAllSettingsTask
import com.im.contactapp.MainActivity
import kotlinx.coroutines.launch
import com.im.contactapp.presentation.DataStoreViewModel
import app.util.DebugLog

class NavDestinationChangedListener(
    private val selectedTabIndex: MutableState<Int>, private val dataStoreViewModel: DataStoreViewModel, private val showBottomBar: MutableState<Boolean>

) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        DebugLog.log(MainActivity::class.java, "onDestinationChanged called " + destination.route + " , destination=${destination.toString()}")


         showBottomBar.value = destination.route == "recents_contacts_screen" || destination.route == "contacts_screen"
        // Routes not listed here leave selectedTabIndex as it was. Onboarding gets -1, an index
        // outside every tab.
        when (destination.route) {
            "recents_contacts_screen" -> selectedTabIndex.value = 0
            "contacts_screen" -> selectedTabIndex.value = 1
            "SETTINGS_SCREEN_HOST_ID" -> {
                dataStoreViewModel.viewModelScope.launch { FetchAllSettingsTask(dataStoreViewModel).run() }
                selectedTabIndex.value = 4
            }
            "onboarding_screen" -> selectedTabIndex.value = -1
            "PREMIUM_DETAIL_SCREEN_HOST_ID" -> selectedTabIndex.value = 3

            else -> {

            }
        }
        // This runs after the when, so any route containing REMOTE_SEARCH_SCREEN, with or without
        // a suffix, ends on index 2.
        if (destination.route?.contains("REMOTE_SEARCH_SCREEN") == true) {
            selectedTabIndex.value = 2
        }
    }
}
