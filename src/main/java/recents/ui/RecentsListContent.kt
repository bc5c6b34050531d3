/*
 * Builds the scrolling recents list in order: the top body elements, a history title carrying the
 * total duration of all logs, one row per log, and a conditional view-more button. The total is
 * worked out once per composition from callLogs, and every row takes latestCallLog as its SIM
 * source.
 */
package recents.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import calls.formatDuration
import com.im.ads.viewmodel.AdsViewModel
import com.im.contactapp.data.database.entities.RestrictedNumberEntity
import com.im.contactapp.data.models.RecentCallLogsModel
import com.im.contactapp.data.models.SettingsFlagsModel
import com.im.contactapp.presentation.SpamNetworkViewModel
import com.im.contactapp.presentation.recents.RecentsViewModel
import java.util.concurrent.TimeUnit

@Composable
fun RecentsListContent(
    callLogs: List<RecentCallLogsModel>?,
    uiState: State<app.calls.RecentsData>,
    latestCallLog: RecentCallLogsModel?,
    onRestrictedNumberClick: (RestrictedNumberEntity) -> Unit,
    restrictedNumber: RestrictedNumberEntity?,
    onCallLogClick: (RecentCallLogsModel) -> Unit,
    onTimeSelected: (Long) -> Unit,
    suggestedNames: List<String>,
    settingsFlags: com.im.contactapp.data.models.SettingsFlagsModel?,
    onViewMore: () -> Unit,
    inputState: MutableState<m2.c0_2>,
    onSearchQueryChange: (String) -> Unit,
    isSearching: MutableState<Boolean>,
    viewModel: RecentsViewModel,
    spamNetworkViewModel: com.im.contactapp.presentation.SpamNetworkViewModel,
    adsViewModel: AdsViewModel,
    context: Context
) {

    LazyColumn {
        // Fixed keys and content types let the list keep these items' identity across
        // recompositions.
        item(key = "top_body_elements", contentType = "top_body_elements") {
            topBodyElements(
                latestCallLog = latestCallLog,
                inputState = inputState,
                onSearchQueryChange = onSearchQueryChange,
                isSearching = isSearching,
                onRestrictedNumberClick = onRestrictedNumberClick,
                restrictedNumber = restrictedNumber,
                onCallLogClick = onCallLogClick,
                onTimeSelected = onTimeSelected,
                suggestedNames = suggestedNames,
                settingsFlags = settingsFlags,
                onViewMore = onViewMore,
                spamNetworkViewModel = spamNetworkViewModel,
                adsViewModel = adsViewModel,
                uiState = uiState,
                viewModel = viewModel
            )
        }
        // Calculate total duration (in seconds) dynamically
        val totalDurationSeconds = callLogs?.sumOf { it.callDuration.toLong() } ?: 0L
        // Format duration to minutes and seconds
        val minutes = TimeUnit.SECONDS.toMinutes(totalDurationSeconds)
        // Seconds left over after whole minutes, e.g. 125 s gives 2 minutes and 5 seconds, shown
        // as "2 min,5 sec".
        val seconds =
            TimeUnit.SECONDS.toSeconds(totalDurationSeconds) - TimeUnit.MINUTES.toSeconds(minutes)
        val formattedDuration = buildString {
            // Totals under a minute show raw seconds, e.g. 45 gives "45 sec"; a null or empty list
            // gives "0 sec".
            if (totalDurationSeconds < 60) {
                append("$totalDurationSeconds sec")
            } else {
                if (minutes > 0) {
                    append("$minutes min")
                    // A whole number of minutes drops the seconds part, e.g. 120 gives "2 min".
                    if (seconds > 0) {
                        append(",$seconds sec")
                    }
                } else {
                    append("$seconds sec")
                }
            }
        }
        item(key = "recent_history_title", contentType = "recent_history_title") {
            RecentHistoryTitle(
                callLogs = callLogs,
                formattedDuration = formattedDuration
            )
        }
        // Rows are added without keys, so the list tracks them by position.
        callLogs?.forEach { callLog ->

            val duration = formatDuration(callLog.callDuration.toLong())

            item {
                RecentCallItemContent(
                    context = context,
                    callLog = callLog,
                    simCallLog = latestCallLog,
                    duration = duration
                )
            }
        }
        // View more needs the UI flag, at least one log, and a latest log with a number; the
        // button reads that log's number when tapped.
        if (uiState.value.shouldShowViewMore) {
            if (!callLogs.isNullOrEmpty() && latestCallLog?.phNumber != null) {
                item(key = "view_more_recents", contentType = "view_more_recents") {
                    ViewMoreButton(viewModel, latestCallLog)
                }
            }
        }
    }
}
