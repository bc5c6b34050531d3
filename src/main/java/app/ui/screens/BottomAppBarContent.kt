/*
 * Lays out a five-tab bottom bar in one row: calls, contacts, remote search, premium and settings.
 * NavTabItem builds each tab from an outlined icon painter, a localized label, a fixed index and
 * an action object that wraps the NavController. Every tab gets the same selectedIndex state
 * object and the same two colors, so all five share one selection value.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AccountBox
import androidx.compose.material.icons.outlined.Call
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.ShoppingCart
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.im.block_spam_call_caller_id.R

@Composable
fun BottomAppBarContent(
    selectedIndex: MutableState<Int>,
    selectedColor: Color,
    unselectedColor: Color,
    navController: NavController,
    onBeforeNavigate: () -> Unit,
) {
    // Padding comes before fillMaxWidth, so the row fills the parent width minus 8dp on each side.
    // SpaceEvenly then splits the leftover space into equal gaps before, between and after the
    // five tabs.
    Row(
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Indices 0 to 4 follow the tabs' left-to-right order, starting with calls at 0.
        NavTabItem(
            rememberVectorPainter(Icons.Outlined.Call),
            stringResource(R.string.calls),
            selectedIndex,
            0,
            selectedColor,
            unselectedColor,
            OnboardingNavAction(navController)
        )
        // The contacts, remote search and settings actions also receive onBeforeNavigate. The calls
        // and premium actions take only the NavController.
        NavTabItem(
            rememberVectorPainter(Icons.Outlined.AccountBox),
            stringResource(R.string.contacts_appbar),
            selectedIndex,
            1,
            selectedColor,
            unselectedColor,
            ContactsNavAction(navController, onBeforeNavigate)
        )
        NavTabItem(
            rememberVectorPainter(Icons.Outlined.Search),
            stringResource(R.string.remote_search),
            selectedIndex,
            2,
            selectedColor,
            unselectedColor,
            RemoteSearchNavAction(navController, onBeforeNavigate)
        )
        NavTabItem(
            rememberVectorPainter(Icons.Outlined.ShoppingCart),
            stringResource(R.string.premium),
            selectedIndex,
            3,
            selectedColor,
            unselectedColor,
            PremiumDetailNavAction(navController)
        )
        // Settings, at index 4, is the last tab and the only one whose action is a
        // SettingsHostGuard instead of a NavAction type.
        NavTabItem(
            rememberVectorPainter(Icons.Outlined.Settings),
            stringResource(R.string.settigs_appbar),
            selectedIndex,
            4,
            selectedColor,
            unselectedColor,
            SettingsHostGuard(navController, onBeforeNavigate)
        )
    }
}
