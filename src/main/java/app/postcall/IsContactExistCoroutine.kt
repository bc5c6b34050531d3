package app.postcall

import com.im.contactapp.presentation.post_call.AfterCallViewModel

// Coroutine body of AfterCallViewModel.isContactExist(): flags whether the number is a saved contact.
internal suspend fun isContactExistCoroutine(viewModel: AfterCallViewModel, phoneNumber: String) {
    // Unlike fetchSavedContactCoroutine, this also resets the flag to false when no contact
    // matches.
    viewModel.uiState.value = viewModel.uiState.value.copy(
        isSavedContact = viewModel.localContactService.getContactByNumber(phoneNumber) != null,
    )
}
