/*
 * Suspend function object that stops the activity's window from fitting the system bars, so
 * content draws behind them. It returns early when there is no window.
 */
package com.im.contactapp

import androidx.core.view.WindowCompat
import kotlinx.coroutines.CoroutineScope

class EdgeToEdgeSetup(
    private val activity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (activity.window == null) return
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
    }
}
