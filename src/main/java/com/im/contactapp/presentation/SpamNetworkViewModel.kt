package com.im.contactapp.presentation

import androidx.lifecycle.ViewModel
import app.network.NetworkDataServiceImpl
import app.network.SearchRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class SpamNetworkViewModel(
    spamRepository: NetworkDataServiceImpl
) : ViewModel() {
    /**
     * Only the SearchRepository view of the given implementation is kept.
     */
    private val spamRepository: SearchRepository = spamRepository
    /**
     * No mutable handle is kept, so this stays null.
     */
    private val spamState = MutableStateFlow<SpamWithCursorData?>(null).asStateFlow()

}
