/*
 * Holds a search query and a mutable call-log list, both empty by default.
 */
package app.calls

import com.im.contactapp.data.models.RecentCallLogsModel

data class SearchRecentData(
    val searchQuery: String = "",
    val searchedData:MutableList<RecentCallLogsModel> = mutableListOf()
)
