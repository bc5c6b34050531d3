/*
 * Sorts recent calls newest first, because compareValues receives the second call's callDayTime
 * before the first's.
 */
package recents.ui

import com.im.contactapp.data.models.RecentCallLogsModel
import java.util.Comparator

class RecentCallComparator: Comparator<RecentCallLogsModel> {
    override fun compare(first: RecentCallLogsModel, second: RecentCallLogsModel): Int {
        return compareValues(second.callDayTime, first.callDayTime)
    }
}
