/*
 * Lays out the main screen as a background and then a padded box. The box holds a column with an
 * optional top bar, the navigation host with an optional dial button, the sync banner and the
 * payment-cancel feedback. The rating sheet and the success dialog sit over that column. Every
 * visibility choice reads Compose state during composition, so changes to the permission, role,
 * onboarding-page or dialog flags recompose the layout.
 */
package com.im.contactapp

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.im.block_spam_call_caller_id.R
import components.ContactsContentBackground
import components.DialFabContent
import dialogs.SuccessDialog
import feedback.UserRatingBS
import com.im.contactapp.BackPressAction as TopBarBackAction
import app.calls.RecentsData
import app.ui.screens.PaymentCancelFeedback as PaymentCancelFeedbackHost
import app.ui.screens.TopBar

internal class MainScreenContent(
    private val backgroundColor: Color,
    private val paddingValues: PaddingValues,
    private val activity: MainActivity,
    private val selectedTab: MutableState<Int>,
    private val recentsState: State<RecentsData>,
    private val overlayPageShown: State<Boolean>,
    private val defaultSpamPageShown: State<Boolean>,
    private val navController: NavHostController,
    private val startRoute: String,
    private val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
) {
    @Composable
    operator fun invoke() {
        ContactsContentBackground(backgroundColor = backgroundColor)
        // With a constant key, onMainScreenLaunched runs once when this content enters
        // composition, not on each recomposition.
        LaunchedEffect(true) {
            activity.onMainScreenLaunched()
        }
        // Only the scaffold's top padding is applied here; the column's own padding supplies the
        // bottom space.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(top = paddingValues.calculateTopPadding())
        ) {
            // The 65dp bottom padding applies whenever selectedTab is zero or more; only the
            // onboarding's -1 removes it.
            Column(
                modifier = Modifier.padding(bottom = if (selectedTab.value >= 0) 65.dp else 0.dp)
            ) {
                val topAppBarTitle = activity.getString(R.string.app_name)
                // The top bar is hidden while the query state equals the app name, and for any
                // other title it is shown with a back action.
                if (activity.queryState.value != topAppBarTitle) {
                    TopBar(activity.queryState.value, TopBarBackAction(activity))
                }
                // Weighted, so the nav host leaves the Column's room below it to the sync banner.
                Box(modifier = Modifier.weight(1f)) {
                    // The graph builder is a new AppNavGraph object each time this runs, built
                    // from the same nav controller, activity and permission launcher.
                    NavHost(
                        navController,
                        startRoute,
                        Modifier.fillMaxSize(),
                        builder = AppNavGraph(navController, activity, permissionLauncher)
                    )
                    // The dial FAB needs all permissions and either no overlay/default-spam onboarding page or both default roles.
                    if (recentsState.value.isAllPermissionGranted &&
                        (!overlayPageShown.value && !defaultSpamPageShown.value ||
                            recentsState.value.isDefaultCallerId && recentsState.value.isDefaultDialer)
                    ) {
                        // Drawn after the NavHost in the same Box, so the button sits over the
                        // screen content at the bottom-end corner. For example, with permissions
                        // granted and the overlay page shown, it appears only if the app is both
                        // the default caller ID app and the default dialer.
                        Box(modifier = Modifier.padding(bottom = 10.dp).align(Alignment.BottomEnd)) {
                            FloatingActionButton(
                                onClick = DialFabClickAction(
                                    recentsState,
                                    navController,
                                    activity,
                                    permissionLauncher
                                ),
                                modifier = Modifier
                                    .size(64.dp)
                                    .padding(end = 8.dp, bottom = 8.dp),
                                shape = RoundedCornerShape(12),
                                containerColor = backgroundColor,
                                content = DialFabContent
                            )
                        }
                    }
                }
                // The banner shows only with all permissions granted and neither onboarding page shown;
                // unlike the FAB, default roles do not override them.
                if (recentsState.value.isAllPermissionGranted && !overlayPageShown.value && !defaultSpamPageShown.value) {
                    // The offsets equal the banner's full height, so it slides in from just below
                    // its place and leaves the same way; showSyncSpamWidget decides whether it is
                    // visible.
                    AnimatedVisibility(
                        visible = activity.getRemoteDirectoryViewModel().showSyncSpamWidget.value,
                        enter = slideInVertically(initialOffsetY = { it }),
                        exit = slideOutVertically(targetOffsetY = { it })
                    ) {
                        AnimatedBannerContent(activity, navController)(this)
                    }
                }
                // Shown inside the column below the banner while showPaymentCancelFeedback is
                // true, with LaunchDataStoreSyncAction as its action.
                if (activity.getFeedbackViewModel().showPaymentCancelFeedback.value) {
                    PaymentCancelFeedbackHost(
                        activity.getFeedbackViewModel(),
                        LaunchDataStoreSyncAction(activity)
                    )
                }
            }
            // The rating sheet and the success dialog sit in the outer Box, outside the column, so
            // the 65dp bottom padding does not apply to them.
            if (recentsState.value.isAllPermissionGranted) {
                UserRatingBS(activity.getFeedbackViewModel())
            }
            // collectAsState subscribes to showSuccessDialog, so the dialog shows while that flow
            // holds true; dismissing it runs DismissSuccessDialogAction.
            if (activity.getDataStoreViewModel().showSuccessDialog.collectAsState().value) {
                SuccessDialog(DismissSuccessDialogAction(activity))
            }
        }
    }
}
