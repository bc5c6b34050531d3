/*
 * Asks the view model for the history of the log's phone number, passing 30 with it.
 */
package recents.ui

import com.im.contactapp.data.models.RecentCallLogsModel
import com.im.contactapp.presentation.recents.RecentsViewModel

fun LoadNumberHistoryAction(viewModel: RecentsViewModel, callLog:RecentCallLogsModel){
    viewModel.fetchNumberHistory(30,callLog.phNumber)
}
