/*
 * Holds the spam directory repository for the UI, typed only as SpamDirectoryRepository, next to a
 * read-only spam state. The state starts as null, and no mutable handle to it is kept here.
 */
package com.im.contactapp.presentation

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.ViewModel
import app.network.SpamDirectoryRepository
import com.im.contactapp.data.models.GenericNumberDetailNetworkModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class SpamNetworkViewModel @Inject constructor(
    spamRepository: SpamDirectoryRepository
) : ViewModel() {
    /**
     * Only the SpamDirectoryRepository view of the given implementation is kept.
     */
    val spamDirectoryRepository: SpamDirectoryRepository = spamRepository
    val spamState = MutableStateFlow<GenericNumberDetailNetworkModel?>(null).asStateFlow()

}
