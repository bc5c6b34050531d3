/*
 * Stores the selected call log's number in the recents view model, then opens the call log history
 * detail route.
 */
package app.contact.nav

import com.im.contactapp.data.models.RecentCallLogsModel
import com.im.contactapp.presentation.recents.RecentsViewModel
import androidx.navigation.NavHostController

class RecentSelectedHandler(private val navController: NavHostController, private val viewModel: RecentsViewModel) : (RecentCallLogsModel) -> Unit {
    override operator fun invoke(recentSelected: RecentCallLogsModel) {
        viewModel.setSelectedRecent(recentSelected.phNumber)
        navController.navigate("CALL_LOG_HISTORY_DETAIL")
    }
}
