/*
 * Shows one onboarding permission step: a heading with body text and a skip control, then an area
 * that cross-fades to the panel for the current permission type. The caller decides which type is
 * shown and what skipping does, so this composable only renders them. Each change of
 * permissionType starts the animation. The view model is passed only to the default spam app
 * panel.
 */
package permission.ui

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.onboarding.EnableDefaultSpamAppScreen
import app.onboarding.EnableOverlayPermissionScreen
import app.onboarding.AdequatePrivacyPolicyDisplay as PrivacyPolicyDisplay
import app.onboarding.permissions.StepSkipContent
import com.im.contactapp.presentation.DataStoreViewModel
import com.im.contactapp.presentation.onboarding.permissions.perm_ui.PermissionType

@Composable
fun PermissionScreen(
    modifier: Modifier = Modifier,
    @StringRes title: Int,
    @StringRes body: Int,
    permissionType: PermissionType,
    onSkipClicked: () -> Unit,
    dataStoreViewModel: DataStoreViewModel
) {
    // The column fills the screen but keeps 200dp free at the bottom.
    Column(
        modifier = modifier.fillMaxSize().padding(bottom = 200.dp)
    ) {
        // The last argument is false only for the privacy policy step and true for every other
        // type.
        StepSkipContent(title, body, onSkipClicked, permissionType != PermissionType.ADEQUATE_PP_PERMISSIONS)

        Spacer(modifier = Modifier.height(8.dp))

        // The caller's modifier is applied here as well as on the column, so any size or padding
        // it carries takes effect in both places.
        Box(modifier = modifier.fillMaxWidth()) {
            // New content fades in over 600ms after a 600ms delay while the old content fades out
            // over 600ms, so the old panel is gone before the new one starts to appear.
            // SizeTransform with clip = false lets content draw outside the bounds while the size
            // animates.
            AnimatedContent(
                targetState = permissionType,
                modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                transitionSpec = {
                    fadeIn(animationSpec = tween(600, delayMillis = 600)).togetherWith(fadeOut(animationSpec = tween(600))) using SizeTransform(clip = false)
                },
                label = "VideoResTransition"
            ) { permissionType ->
                when (permissionType) {
                    // Only these three types have panels, and any other type leaves the centred
                    // box empty.
                    PermissionType.OVERLAY_PERMISSION -> EnableOverlayPermissionScreen()
                    PermissionType.DEFAULT_SPAM_PERMISSION -> EnableDefaultSpamAppScreen(dataStoreViewModel)
                    PermissionType.ADEQUATE_PP_PERMISSIONS -> PrivacyPolicyDisplay()
                    else -> {}
                }
            }
        }
    }
}
