/*
 * Opens the contact detail route for a tapped recent call. The display name is the saved contact's
 * name, then the suggested name, then the raw number.
 */
package app.contact.nav

import android.net.Uri
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.im.contactapp.data.models.RecentCallLogsModel
import app.calls.RecentsData

class RecentCallDetailNavigator(
    private val recentCallLogsState: State<RecentsData>,
    private val navController: NavHostController
) : Function1<RecentCallLogsModel, Unit> {

    override fun invoke(recentCallModel: RecentCallLogsModel) {

        val displayName = recentCallLogsState.value.numberToContactMapping[recentCallModel.phNumber]?.name
            ?: recentCallLogsState.value.numberToSuggestedNameMapping[recentCallModel.phNumber]
            ?: recentCallModel.phNumber

        // The name is Uri-encoded so spaces or & stay inside its query value. isFromSuggestion is
        // true whenever a suggestion exists, even when a saved contact supplied the name.
        navController.navigate(
            "contact_detail_screen" +
                    "?phNumber=${recentCallModel.phNumber}&name=${Uri.encode(displayName)}" +
                    "&isFromSuggestion=${recentCallLogsState.value.numberToSuggestedNameMapping.containsKey(recentCallModel.phNumber)}"
        )
    }

}
