package com.im.contactapp.presentation

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.ViewModel
import app.network.SearchRepository
import com.im.contactapp.data.models.GenericNumberDetailNetworkModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class SpamNetworkViewModel @Inject constructor(
    spamRepository: SearchRepository
) : ViewModel() {
    /**
     * Only the SearchRepository view of the given implementation is kept.
     */
    val searchRepository: SearchRepository = spamRepository
    /**
     * No mutable handle is kept, so this stays null.
     */
    val spamState = MutableStateFlow<GenericNumberDetailNetworkModel?>(null).asStateFlow()

}
