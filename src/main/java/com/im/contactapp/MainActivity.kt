package com.im.contactapp

import android.Manifest
import android.app.role.RoleManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.compose.rememberNavController
import app.calls.CallUtils
import app.caller.MainActivityToggleListener
import app.contact.nav.NavDestinationChangedListener
import app.contact.nav.PermissionResultHandler
import app.ui.screens.showNavTabs
import app.update.AppUpdateHolder
import app.update.AppUpdateResultHandler
import app.update.RemoteConfigService
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.im.ads.viewmodel.AdsViewModel
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.presentation.DataStoreViewModel
import com.im.contactapp.presentation.SpamNetworkViewModel
import com.im.contactapp.presentation.contacts.ContactViewModel
import com.im.contactapp.presentation.feedback.FeedbackViewModel
import com.im.contactapp.presentation.gloabal_search.RemoteDirectoryViewModel
import com.im.contactapp.presentation.recents.RecentsViewModel
import dagger.hilt.android.AndroidEntryPoint
import feedback.fetchRatingConfig
import feedback.updateHomeVisitedCount
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.launch
import remotelog.HawkEyeLogger
import theme.AppTheme

/**
 * The launcher activity: hosts the scaffold with the bottom tabs and the NavHost of every screen.
 * It opens on the onboarding route while a runtime permission is missing, otherwise on recents.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    /** The title of the current screen; the top bar hides while it is the app name. */
    val queryState = mutableStateOf("")
    /**
     * These three are Lazy holders, not view models. Callers read them through .value.
     */
    val contactViewModel = viewModels<ContactViewModel>()
    val spamNetworkViewModel = viewModels<SpamNetworkViewModel>()
    val adsViewModel = viewModels<AdsViewModel>()
    private val recentsModel: RecentsViewModel by viewModels()
    private val dataStoreModel: DataStoreViewModel by viewModels()
    private val feedbackModel: FeedbackViewModel by viewModels()
    private val remoteDirectoryModel: RemoteDirectoryViewModel by viewModels()

    /**
     * Hilt fills this during super.onCreate, so it is only read after that.
     */
    @Inject
    lateinit var remoteLogger: HawkEyeLogger

    fun getRecentsViewModel() = recentsModel
    fun getDataStoreViewModel() = dataStoreModel
    fun getFeedbackViewModel() = feedbackModel
    fun getRemoteDirectoryViewModel() = remoteDirectoryModel
    fun getHawkEyeLogger() = remoteLogger

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title starts as the app name, so the top bar starts hidden.
        queryState.value = getString(R.string.app_name)
        // The receiver is the launched coroutine's scope, so the setup runs as long as this
        // activity's lifecycle.
        lifecycleScope.launch { EdgeToEdgeSetup(this@MainActivity)(this) }
        // Refreshed before choosing the start route, so a launch with all grants in place skips
        // onboarding.
        updatePermissionState()
        val startRoute = if (recentsModel.uiState.value.isAllPermissionGranted) "recents_contacts_screen" else "onboarding_screen"
        setContent {
            val navController = rememberNavController()
            // -1 selects no tab while onboarding is the start screen. Recents is tab 0.
            val selectedTab = remember { mutableStateOf(if (startRoute == "onboarding_screen") -1 else 0) }
            val showBottomBar = remember { mutableStateOf(false) }
            val permissionLauncher = rememberLauncherForActivityResult(
                ActivityResultContracts.RequestMultiplePermissions(),
                PermissionResultHandler(this, remoteLogger, recentsModel, remoteDirectoryModel)
            )
            // Keyed on navController. The listener is removed when the effect leaves, so a new
            // controller never keeps an old listener.
            DisposableEffect(navController) {
                val listener = NavDestinationChangedListener(selectedTab, dataStoreModel, showBottomBar)
                navController.addOnDestinationChangedListener(listener)
                onDispose { navController.removeOnDestinationChangedListener(listener) }
            }
            val recentsState = recentsModel.uiState.collectAsState()
            val overlayPageShown = dataStoreModel.showOverlayPermissionScreen.collectAsState()
            val defaultSpamPageShown = dataStoreModel.showDefaultSpamScreen.collectAsState()
            // Reading appTheme in composition recomposes the theme when the stored mode changes.
            AppTheme(themeMode = dataStoreModel.appTheme.intValue) {
                (application as ContactApplication).colorScheme = MaterialTheme.colorScheme
                val colors = MaterialTheme.colorScheme
                Scaffold(bottomBar = {
                    if (showBottomBar.value) {
                        showNavTabs(navController, selectedTab, colors.surface, colors.onSecondaryContainer, colors.onSurface) {
                            adsViewModel.value
                        }
                    }
                }) { padding ->
                    MainScaffoldContent(
                        this, colors.primaryContainer, selectedTab, recentsState, overlayPageShown, defaultSpamPageShown,
                        navController, startRoute, permissionLauncher
                    )(padding)
                }
            }
        }
        // A forced update from remote config asks Play for an immediate update, otherwise a
        // flexible one.
        checkAppUpdate(RemoteConfigService.shouldForceUpdate)
    }

    override fun onResume() {
        super.onResume()
        // Grants can change in system settings while the app is away, so they are read again on
        // each return.
        updatePermissionState()
    }

    /** Called once the main screen is first composed: counts the visit and may ask for a rating. */
    fun onMainScreenLaunched() {
        // updateHomeVisitedCount suspends, so it runs on the view model's scope. fetchRatingConfig
        // is called directly.
        feedbackModel.viewModelScope.launch { feedbackModel.updateHomeVisitedCount() }
        feedbackModel.fetchRatingConfig()
    }

    /** Reads the runtime permissions, the call-screening role and the overlay permission into the recents state. */
    private fun updatePermissionState() {
        val granted = REQUIRED_PERMISSIONS.all {
            ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
        }
        // Only ever sets the granted flag. A revoked permission does not clear it here.
        if (granted) recentsModel.setAllPermissionsGranted()
        // A missing RoleManager counts as the role not held.
        recentsModel.setDefaultSpamApp(getSystemService(RoleManager::class.java)?.isRoleHeld(RoleManager.ROLE_CALL_SCREENING) == true)
        recentsModel.setOverlayAllowed(Settings.canDrawOverlays(this))
    }

    fun ensurePermissions(launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>) =
        ensurePermissions(this, launcher)

    /** Asks for the call-screening role unless it is held or, with [request] false, only reports the state. */
    fun checkCallScreeningRole(request: Boolean): Boolean {
        // When needsCallScreeningRole returns true, this returns true without asking.
        if (CallUtils.needsCallScreeningRole(this)) return true
        if (request) {
            val roleManager = getSystemService(RoleManager::class.java)
            // The !! throws if RoleManager is unavailable. The answer arrives in onActivityResult.
            startActivityForResult(roleManager!!.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING), REQUEST_CALL_SCREENING_ROLE)
        }
        return false
    }

    /** Opens the overlay permission settings unless drawing over other apps is allowed already. */
    fun checkOverlayPermission(request: Boolean): Boolean {
        if (Settings.canDrawOverlays(this)) return true
        if (request) {
            startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:$packageName")))
        }
        return false
    }

    /** Asks Play for an update: immediate when [isImmediate], else flexible. */
    fun checkAppUpdate(isImmediate: Boolean) {
        // The manager is kept in AppUpdateHolder and reused, so later activities register on the
        // same instance.
        val updateManager = AppUpdateHolder.updateManager ?: AppUpdateManagerFactory.create(this).also {
            AppUpdateHolder.updateManager = it
        }
        // A finished flexible download is installed by the holder's listener.
        updateManager.registerListener(AppUpdateHolder.downloadListener)
        updateManager.appUpdateInfo.addOnSuccessListener(AppUpdateResultHandler(this, remoteLogger, isImmediate))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The role request returns here, so the recents state reflects the user's choice at once.
        updatePermissionState()
    }

    companion object {
        const val STATE_NONE = 0
        private const val REQUEST_CALL_SCREENING_ROLE = 1

        /**
         * POST_NOTIFICATIONS is a runtime permission only from API 33. Below that the null entry
         * is dropped, so five are requested.
         */
        val REQUIRED_PERMISSIONS: List<String> = listOfNotNull(
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            if (Build.VERSION.SDK_INT >= 33) Manifest.permission.POST_NOTIFICATIONS else null
        )

        /** Asks for every runtime permission the app needs through [launcher]. */
        @JvmStatic
        fun ensurePermissions(
            activity: MainActivity,
            launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
        ) {
            launcher.launch(REQUIRED_PERMISSIONS.toTypedArray())
        }
    }
}
