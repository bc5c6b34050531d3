/*
 * Forwards a number's submitted details to firebaseDataService; any result or error is neither
 * returned nor handled here.
 */
package app.spam.ui

import com.im.contactapp.data.models.SubmitNumberDetails
import com.im.contactapp.presentation.gloabal_search.RemoteDirectoryViewModel

suspend fun submitNumberDetailsCoroutine(viewModel: RemoteDirectoryViewModel, numberDetails: SubmitNumberDetails) {
    viewModel.firebaseDataService.submitNumberDetails(numberDetails)
}
