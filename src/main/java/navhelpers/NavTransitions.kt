package navhelpers

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.util.DebugLog

/**
 * The main NavHost's transitions. The tab routes (contacts, history, remote search) fade; the
 * screens opened on top of them slide in from the right while the back stack holds more than the
 * start screen, and fade when they are the first screen shown.
 */
fun enterTransition(navController: NavHostController): EnterTransition = fadeIn()

/**
 * The tab routes use a plain fade both ways, whatever the back stack holds.
 */
fun exitTransition(navController: NavHostController): ExitTransition = fadeOut()

/**
 * A non-null previous entry means a screen lies underneath. The offset is the full width, so the
 * screen enters from the right edge.
 */
fun screenEnterTransition(navController: NavHostController): EnterTransition =
    if (navController.previousBackStackEntry != null) slideInHorizontally { it } else fadeIn()

/**
 * The screen leaves by a full width to the left.
 */
fun screenExitTransition(navController: NavHostController): ExitTransition =
    if (navController.previousBackStackEntry != null) slideOutHorizontally { -it } else fadeOut()

/** Logs each route a back-stack entry opens, once per entry. */
@Composable
fun handleBackStackEntry(backStackEntry: NavBackStackEntry) {
    // Keyed on the entry id, so recomposing does not log again, while a new entry for the same
    // route does.
    LaunchedEffect(backStackEntry.id) {
        DebugLog.log(NavBackStackEntry::class.java, "opened ${backStackEntry.destination.route}")
    }
}

/**
 * This has the same behaviour as handleBackStackEntry, under a second name.
 */
@Composable
fun registerBackStackEntry(backStackEntry: NavBackStackEntry) = handleBackStackEntry(backStackEntry)
