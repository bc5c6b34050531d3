package app.spam.ui

import com.im.contactapp.presentation.gloabal_search.RemoteDirectoryViewModel

/**
 * Suspends until the repository finishes fetching; failures propagate to the caller.
 */
suspend fun fetchCountryCodes(viewModel: RemoteDirectoryViewModel) {
    viewModel.countryRepository.fetchCountryCodes()
}
