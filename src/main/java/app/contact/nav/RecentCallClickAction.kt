/*
 * Routes a tapped recent call. Entries whose dirCode equals Integer.MIN_VALUE open contact detail.
 * All others open the call log history for that number.
 */
package app.contact.nav

import android.net.Uri
import androidx.navigation.NavHostController
import com.im.contactapp.data.models.RecentCallLogsModel
import com.im.contactapp.presentation.recents.RecentsViewModel

class RecentCallClickAction(
    private val navController: NavHostController,
    private val recentsModel: RecentsViewModel
) : Function1<RecentCallLogsModel, Unit> {
    override fun invoke(recentSelected: RecentCallLogsModel) {
        if (recentSelected.dirCode == Integer.MIN_VALUE) {
            // Only the name is encoded. With contactName "A&B" and number 555, this gives
            // ?phNumber=555&name=A%26B&isFromSuggestion=false.
            val routeWithPhone = "?phNumber=${recentSelected.phNumber}&name=${Uri.encode(recentSelected.contactName)}&isFromSuggestion=false"
            navController.navigate("contact_detail_screen$routeWithPhone")
        } else {
            // setSelectedRecent is always called before the history screen is opened.
            recentsModel.setSelectedRecent(recentSelected.phNumber)
            navController.navigate("CALL_LOG_HISTORY_DETAIL")
        }
    }
}
