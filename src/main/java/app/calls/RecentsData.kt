/*
 * Bundles the recent-calls state: the call logs, the selected entry and its restriction status,
 * permission and default-app flags, per-number lookups for contacts, suggested names and spam, and
 * loading flags.
 */
package app.calls

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.im.contactapp.data.database.entities.RestrictedNumberEntity
import com.im.contactapp.data.models.GenericNumberDetailNetworkModel
import com.im.contactapp.data.models.RecentCallLogsModel
import com.im.contactapp.data.models.SavedContactData

/**
 * By default recents is a SnapshotStateList, so Compose observes entries being added or removed
 * without the state being copied. spamCallRegex is split on commas only, so its entries keep their
 * spaces: the first is "1408 " and the second is " +911408". animatedItemsUptoPosition is the only
 * var and starts at -1.
 */
data class RecentsData(
    val recents: MutableList<RecentCallLogsModel> = SnapshotStateList(),
    val isAllPermissionGranted: Boolean = false,
    val selectedRecent: RecentCallLogsModel? = null,
    val isLoading:Boolean = false,
    val appIsDefaultSpamApp: Boolean = false,
    val isAppOverlayAllowed: Boolean = false,
    val selectedRecentRestrictionStatus: RestrictedNumberEntity? = null,
    val spamCallRegex :List<String> = "1408 , +911408,12035,+9112035,12064,+9112064,12069,+9112069,14088,+9114088,12041,+9112041,12043,+9112043,+91140,140".split(","),
    val numberToContactMapping: Map<String, SavedContactData> = mutableMapOf<String, SavedContactData>(),
    val numberToSuggestedNameMapping: Map<String, String?> = mutableMapOf<String, String?>(),
    val numberToIsSpamMapping: Map<String, Boolean> = mutableMapOf<String, Boolean>(),
    var animatedItemsUptoPosition: Int = -1,
    val shouldShowViewMore: Boolean = true,
    val incomingCallInfo: GenericNumberDetailNetworkModel? = null,
    val lastCallInfoTxt: String = "",
    val isLoadingMore: Boolean = false,
    val isNumberHistoryLoaded: Boolean = false,
    val isDefaultCallerId: Boolean = false,
    val isDefaultDialer: Boolean = false
)
