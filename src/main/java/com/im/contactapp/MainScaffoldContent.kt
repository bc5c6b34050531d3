/*
 * Supplies the body of the main scaffold. Given the scaffold's inner padding, it wraps the main
 * screen in the app theme and passes all the state it holds through unchanged.
 */
package com.im.contactapp

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController
import app.calls.RecentsData
import theme.AppTheme

internal class MainScaffoldContent(
    private val activity: MainActivity,
    private val backgroundColor: Color,
    private val selectedTab: MutableState<Int>,
    private val recentsState: State<RecentsData>,
    private val overlayPageShown: State<Boolean>,
    private val defaultSpamPageShown: State<Boolean>,
    private val navController: NavHostController,
    private val startRoute: String,
    private val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>
) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Reading appTheme's intValue here, inside composition, makes this themed content
        // recompose whenever the stored theme mode changes.
        AppTheme(themeMode = activity.getDataStoreViewModel().appTheme.intValue) {
            // A new MainScreenContent is built and invoked on each recomposition; it holds no
            // state of its own, only the references passed down to it.
            MainScreenContent(
                backgroundColor,
                paddingValues,
                activity,
                selectedTab,
                recentsState,
                overlayPageShown,
                defaultSpamPageShown,
                navController,
                startRoute,
                permissionLauncher,
            )()
        }
    }
}
