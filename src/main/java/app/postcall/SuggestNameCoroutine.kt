/*
 * Sends a marked suggested name through the view model's Firestore data service, suspending until
 * the update returns.
 */
package app.postcall

import com.im.contactapp.data.models.MyMarkedSuggestName
import com.im.contactapp.presentation.post_call.AfterCallViewModel

suspend fun suggestName(viewModel: AfterCallViewModel, data: MyMarkedSuggestName) {
    viewModel.firestoreDataService.updateMyMarkedSuggestName(data)
}
