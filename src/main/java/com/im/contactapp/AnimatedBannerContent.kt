/*
 * Renders the sync-spam banner in the animated slot, using the remote directory view model and a
 * tap that opens the premium detail route.
 */
package com.im.contactapp

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.ui.screens.SyncSpamWidget as SyncSpamWidgetHost

internal class AnimatedBannerContent(
    private val activity: MainActivity,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        SyncSpamWidgetHost(
            activity.getRemoteDirectoryViewModel(),
            NavigatePremiumDetailAction(navController)
        )
    }
}
