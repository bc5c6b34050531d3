/*
 * Reacts to the result map of a multi-permission request, keyed by permission with its grant flag.
 * When every permission is granted, it logs the grant, syncs and loads all recent calls, and
 * fetches remote suggestions. It also starts the app's services with contact permission. Otherwise
 * it reports the denial and shows a toast asking for feedback.
 */
package app.contact.nav

import remotelog.HawkEyeLogger as AnalyticsLogger
import android.content.Context
import app.calls.CallType
import app.calls.CallUtils
import com.im.block_spam_call_caller_id.R
import com.im.contactapp.ContactApplication
import com.im.contactapp.presentation.gloabal_search.RemoteDirectoryViewModel
import com.im.contactapp.presentation.recents.RecentsViewModel
import analytics.Analytics.logEvent as logAnalyticsEvent

class PermissionResultHandler(private val context: Context,private val analyticsLogger : AnalyticsLogger,private val recentsViewModel: RecentsViewModel,private val remoteDirectoryViewModel: RemoteDirectoryViewModel) :
    Function1<Map<String, Boolean>, Unit> {
    override fun invoke(permissionsMap: Map<String, Boolean>) {
        // reduce throws on an empty collection, so isNotEmpty guards it. For example, {A=true,
        // B=false} reduces to false and takes the partial-denial branch.
        if (permissionsMap.values.isNotEmpty() && permissionsMap.values.reduce { acc, v -> acc && v }) {
            logAnalyticsEvent("ContactPermissionGranted")

            recentsViewModel.syncIfNeeded()
            recentsViewModel.loadCallsForType(CallType.AllCalls())
            remoteDirectoryViewModel.fetchAndMatchSuggestions()

            (context.applicationContext as ContactApplication)
                .startServicesAndMonitors(contactPermissionGranted = true)

        }
        else if (permissionsMap.values.isNotEmpty()) {
            analyticsLogger.reportFailure("Permission", "PERMISSION_DENIED","MainActivity few permission denied", null)
            logAnalyticsEvent("ContactPermissionNotGranted")
            CallUtils.showToast(context, context.getString(R.string.tell_your_experience))
        } else {

            // Reached only with an empty map, which this code reports as the whole set denied.
            CallUtils.showToast(context, "Please tell us your experience why you Denied Permission")
            analyticsLogger.reportFailure("Permission", "PERMISSION_DENIED","MainActivity whole permission denied", null)
        }
    }

}
