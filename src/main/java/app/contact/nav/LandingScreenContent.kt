/*
 * Composable content of the landing destination: it sets the shared title to the app name, logs a
 * render event and shows the permissions page. A granted permission goes to the recents screen
 * through NavigateToRecentsContactsAction, which first pops onboarding off the back stack. A
 * permission request goes to PermissionRequestInvoker, built from the onboarding callback and the
 * activity result launcher held by this class.
 */
package app.contact.nav

import androidx.activity.compose.ManagedActivityResultLauncher

import analytics.Analytics
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.OnboardingPermissionRequest as PermissionRequestCallback
import com.im.contactapp.presentation.DataStoreViewModel
import com.im.contactapp.presentation.recents.RecentsViewModel
import androidx.compose.animation.AnimatedContentScope
import app.onboarding.permissions.PermissionsPage as LandingScreen

class LandingScreenContent(
    private val titleState: MutableState<String>,
    private val recentsViewModel: RecentsViewModel,
    private val dataStoreViewModel: DataStoreViewModel,
    private val navController: NavHostController,
    private val permissionCallback: PermissionRequestCallback,
    private val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
) {

    @Composable
    operator fun invoke(scope: androidx.compose.animation.AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val context = LocalContext.current
        val landingTitle = context.getString(R.string.app_name)

        // Written during composition rather than in an effect, so the title is set again on each
        // recomposition.
        titleState.value = landingTitle

        // Also runs in the composable body, so the event is logged on each recomposition, not once
        // per visit.
        Analytics.logEvent("LANDING_SCREEN_RENDERED")

        LandingScreen(
            recentViewModel = recentsViewModel,
            dataStoreViewModel = dataStoreViewModel,
            onPermissionGranted = NavigateToRecentsContactsAction(navController),
            onRequestContactAndRecentPermission = PermissionRequestInvoker(permissionCallback, permissionLauncher)
        )
    }
}
