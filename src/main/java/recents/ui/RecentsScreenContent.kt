/*
 * Passes every argument unchanged to RecentsTopBody and draws nothing itself. It makes no
 * decisions, so the behaviour of the recents top area, the search input state, the
 * restricted-number and call-log taps, and the dismiss action all come from RecentsTopBody.
 */
package recents.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.im.ads.viewmodel.AdsViewModel
import com.im.contactapp.data.database.entities.RestrictedNumberEntity
import com.im.contactapp.data.models.RecentCallLogsModel
import com.im.contactapp.data.models.SettingsFlagsModel
import com.im.contactapp.presentation.SpamNetworkViewModel
import com.im.contactapp.presentation.recents.RecentsViewModel

@Composable
fun RecentsScreenContent(
    callLog: RecentCallLogsModel?,
    onRestrictedNumberClick: (RestrictedNumberEntity) -> Unit,
    restrictedNumber: RestrictedNumberEntity?,
    onCallLogClick: (RecentCallLogsModel) -> Unit,
    onTimeSelected: (Long) -> Unit,
    onViewMore: () -> Unit,
    suggestedNames: List<String>,
    settingsFlags: SettingsFlagsModel?,
    onDismiss: () -> Unit,
    inputState: MutableState<m2.c0_2>,
    onSearchQueryChange: (String) -> Unit,
    isSearching: MutableState<Boolean>,
    viewModel: RecentsViewModel,
    spamNetworkViewModel: SpamNetworkViewModel,
    adsViewModel: AdsViewModel
) {
    // Named arguments keep each value matched even though this parameter list is ordered
    // differently; a new parameter here must also be forwarded by name.
    RecentsTopBody(
        callLog = callLog,
        onRestrictedNumberClick = onRestrictedNumberClick,
        restrictedNumber = restrictedNumber,
        onCallLogClick = onCallLogClick,
        onTimeSelected = onTimeSelected,
        onViewMore = onViewMore,
        suggestedNames = suggestedNames,
        settingsFlags = settingsFlags,
        onDismiss = onDismiss,
        inputState = inputState,
        onSearchQueryChange = onSearchQueryChange,
        isSearching = isSearching,
        viewModel = viewModel,
        spamNetworkViewModel = spamNetworkViewModel,
        adsViewModel = adsViewModel
    )
}
