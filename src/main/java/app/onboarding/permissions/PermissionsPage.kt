/*
 * Drives the onboarding permission pager. PermissionsPage watches the recents and data-store
 * state, fills PermissionsViewModel with pages for missing permissions while its list is empty,
 * and hands rendering to PermissionsPagerContent. Button taps go through onPermissionAllowed,
 * which requests runtime permissions through a callback, opens the overlay settings screen or asks
 * MainActivity for the call screening role. Skips write a flag and may end onboarding. A saved
 * permissionType records the last request, so the settings result and the grant effect know which
 * flow is returning. Onboarding ends through onPermissionGranted once nothing is left to ask.
 */
package app.onboarding.permissions

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.selrofen.excalibur.router.presentation.compose.permissions.viewmodel.PermissionsPageUiState
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.MainActivity
import com.im.contactapp.presentation.DataStoreViewModel
import com.im.contactapp.presentation.onboarding.permissions.perm_ui.PagerItemInfo
import com.im.contactapp.presentation.onboarding.permissions.perm_ui.PermissionType
import com.im.contactapp.presentation.onboarding.permissions.viewmodel.PermissionsViewModel
import com.im.contactapp.presentation.recents.RecentsViewModel
import analytics.Analytics.logEvent
import app.calls.getActivity
import app.datastore.actions.SkipDefaultSpamScreenAction
import app.datastore.actions.SkipOverlayPermissionScreenAction
import permission.ui.PermissionScreen
import theme.PermissionsPageBackground
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Lays the permission screen and the bottom controls over a full-screen background. Both read the
 * page chosen by activePagerIndex, which must be a valid index into pagerItems.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PermissionsPagerContent(
    uiState: PermissionsPageUiState,
    pagerState: PagerState,
    onSkip: () -> Unit,
    onClick: (PermissionType) -> Unit,
    dataStoreViewModel: DataStoreViewModel
) {
    if (uiState.pagerItems.isEmpty()) return // * Return empty view if items are not loaded

    Box(
        Modifier
            .fillMaxSize()
            .background(PermissionsPageBackground)
            .systemBarsPadding()
    ) {
        PermissionScreen(
            modifier = Modifier
                .fillMaxSize(),
            title = uiState.activePagerIndex,
            body = uiState.pagerItems.size,
            permissionType = uiState.pagerItems[uiState.activePagerIndex].type,
            onSkipClicked = onSkip,
            dataStoreViewModel = dataStoreViewModel
        )

        PermissionsBottomContent(
            modifier = Modifier.align(Alignment.BottomCenter),
            pagerState = pagerState,
            tempIndexToMove = uiState.activePagerIndex,
            pagerItems = uiState.pagerItems,
            onPermissionClicked = onClick,
        )
    }
}

/**
 * Callers pass the shared recents and data-store view models, whose state decides which pages
 * appear, plus callbacks that end onboarding and request contacts and recents access.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PermissionsPage(
    model: PermissionsViewModel = hiltViewModel(),
    recentViewModel: RecentsViewModel,
    dataStoreViewModel: DataStoreViewModel,
    onPermissionGranted: () -> Unit,
    onRequestContactAndRecentPermission: () -> Unit
) {
    val context = LocalContext.current
    val recentsState by recentViewModel.uiState.collectAsState()
    val uiState by model.uiState.collectAsState()
    // The page count is read through a lambda, so the pager follows pagerItems once the effect
    // below fills them.
    val pagerState = rememberPagerState { uiState.pagerItems.size }
    // Starts as null and is restored from saved state. It marks which request is in flight, for
    // the settings result callback and the grant effect.
    var permissionType by rememberSaveable(init = NullStateProvider)
    val scope = rememberCoroutineScope()
    val defaultSpamPageState = dataStoreViewModel.showDefaultSpamScreen.collectAsState()
    val overlayPageState = dataStoreViewModel.showOverlayPermissionScreen.collectAsState()
    val activity = context.getActivity()

    // The result code is ignored. The callback checks canDrawOverlays directly, and only when the
    // overlay request started this launch.
    val launcher = rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) {
        if (permissionType == PermissionType.OVERLAY_PERMISSION) {
            if (Settings.canDrawOverlays(context)) {
                scope.launch { checkOverlayPermission(model) }
            }
        }
    }

    // Picks the page type from the pager's current page rather than activePagerIndex. Skipping
    // overlay ends onboarding only if appIsDefaultSpamApp is already true. Skipping default spam
    // always ends it.
    val onSkip: () -> Unit = {
        when (uiState.pagerItems[pagerState.currentPage].type) {
            PermissionType.OVERLAY_PERMISSION -> {
                logEvent("CALLER_DIALOG_SKIP_CLICKED")
                // Both coroutines run on the composition scope, so onPermissionGranted below can
                // fire before the skip flag is written.
                scope.launch { SkipOverlayPermissionScreenAction(dataStoreViewModel)() }
                scope.launch { checkOverlayPermission(model) }
                if (recentsState.appIsDefaultSpamApp)
                    onPermissionGranted.invoke()
            }
            PermissionType.DEFAULT_SPAM_PERMISSION -> {
                logEvent("DEFAULT_SPAM_SKIP_CLICKED")
                scope.launch { SkipDefaultSpamScreenAction(dataStoreViewModel)() }
                onPermissionGranted.invoke()
            }
            else -> {}
        }
    }

    val onPermissionAllowed: (PermissionType) -> Unit = {
        when (it) {
            PermissionType.DEFAULT_SPAM_PERMISSION -> {
                logEvent("DEFAULT_SPAM_OKAY_CLICKED")
                (activity as MainActivity).checkCallScreeningRole(true)
            }
            PermissionType.OVERLAY_PERMISSION -> {
                logEvent("CALLER_DIALOG_OKAY_CLICKED")
                // Set before launching, so the result callback above recognises the overlay flow.
                permissionType = PermissionType.OVERLAY_PERMISSION
                // The package URI opens this app's own overlay setting rather than the list of all
                // apps.
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:${context.packageName}")
                )
                launcher.launch(intent)
            }
            PermissionType.ADEQUATE_PP_PERMISSIONS -> {
                logEvent("PERMISSION_ALLOW")
                // Recorded so that the isAllPermissionGranted effect advances the pager only when
                // this button led to the grant.
                permissionType = PermissionType.ADEQUATE_PP_PERMISSIONS
                onRequestContactAndRecentPermission.invoke()
            }
        }
    }

    // Build the pager pages for the permissions that are still missing
    LaunchedEffect(recentsState, overlayPageState, defaultSpamPageState) {
        // The values are copied up front, so the update block below works from one snapshot.
        val isAppOverlayAllowed = recentsState.isAppOverlayAllowed
        val showOverlayPage = overlayPageState.value
        val showDefaultSpamPage = defaultSpamPageState.value
        val appIsDefaultSpamApp = recentsState.appIsDefaultSpamApp
        val isAllPermissionGranted = recentsState.isAllPermissionGranted

        // Pages are built only while the list is empty. Later state changes don't rebuild them,
        // which keeps activePagerIndex valid. If every condition is false the list stays empty,
        // and the next run tries again.
        if (model.uiState.value.pagerItems.isEmpty()) {
            model.uiState.update { state ->
                val permissionsList = mutableListOf<PagerItemInfo>()
                // The order is runtime permissions, then overlay, then default spam. For example,
                // with permissions granted, overlay missing with its flag true, and default spam
                // missing with its flag false, the list is [OVERLAY].
                if (!isAllPermissionGranted) {
                    permissionsList.add(
                        PagerItemInfo(
                            PermissionType.ADEQUATE_PP_PERMISSIONS,
                            "PERMISSION TEST TITLE",
                            context.getString(R.string.permissions_reason),
                            "Allow",
                            R.raw.call_shake_lottie,
                            false
                        )
                    )
                }
                if (!isAppOverlayAllowed && showOverlayPage) {
                    permissionsList.add(
                        PagerItemInfo(
                            PermissionType.OVERLAY_PERMISSION,
                            context.getString(R.string.enable_glance),
                            context.getString(R.string.allow_call_to_show_caller_alert),
                            context.getString(R.string.open_settings),
                            R.raw.call_shake_lottie,
                            false
                        )
                    )
                }
                if (!appIsDefaultSpamApp && showDefaultSpamPage) {
                    permissionsList.add(
                        PagerItemInfo(
                            PermissionType.DEFAULT_SPAM_PERMISSION,
                            "DEFAULT_SPAM_PERMISSION",
                            context.getString(R.string.show_caller_id_display),
                            "Allow",
                            R.raw.call_shake_lottie,
                            false
                        )
                    )
                }
                state.copy(pagerItems = permissionsList)
            }
        }

        // This check runs on every restart, even after pages exist, so granting the last missing
        // item ends onboarding.
        if (recentsState.appIsDefaultSpamApp && recentsState.isAllPermissionGranted && recentsState.isAppOverlayAllowed)
            onPermissionGranted.invoke()
    }

    // Keyed on the flag alone, so it runs at first composition and again each time the flag
    // changes.
    LaunchedEffect(recentsState.isAllPermissionGranted) {
        if (recentsState.isAllPermissionGranted && permissionType == PermissionType.ADEQUATE_PP_PERMISSIONS) {
            // Launched on the composition scope rather than the effect's own, so a restart of this
            // effect does not cancel the delayed page change.
            scope.launch {
                delay(400)
                // recentsState is a delegated read, so this value is taken after the 400 ms delay,
                // not when the effect started.
                val isAppOverlayAllowed = recentsState.isAppOverlayAllowed
                // Move to the overlay page, or to the default spam page once overlay is allowed
                model.uiState.update { state ->
                    val index = state.pagerItems.indexOfFirst {
                        it.type == if (!isAppOverlayAllowed)
                            PermissionType.OVERLAY_PERMISSION
                        else PermissionType.DEFAULT_SPAM_PERMISSION
                    }
                    // indexOfFirst gives -1 when the target page was never built, which falls back
                    // to 0. For example, [ADEQUATE, OVERLAY, DEFAULT_SPAM] with overlay missing
                    // gives 1, while [ADEQUATE] with overlay allowed gives 0.
                    state.copy(activePagerIndex = if (index >= 0) index else 0)
                }
            }
        }

        // With all runtime permissions granted and no pages built, nothing is left to show, so
        // onboarding ends here. The pages are read from the view model, as the effect above
        // built them, since the collected uiState may not have caught up yet.
        if (recentsState.isAllPermissionGranted && model.uiState.value.pagerItems.isEmpty()) {
            onPermissionGranted.invoke()
        }
    }

    // The bottom controls' permission taps arrive as onClick, which is wired here to
    // onPermissionAllowed.
    PermissionsPagerContent(
        uiState = uiState,
        pagerState = pagerState,
        onSkip = onSkip,
        onClick = onPermissionAllowed,
        dataStoreViewModel = dataStoreViewModel
    )
}
