/*
 * A Hilt-provided view model whose only job is to hold the permissions page UI state in a
 * StateFlow.
 */
package com.im.contactapp.presentation.onboarding.permissions.viewmodel

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.ViewModel

import com.selrofen.excalibur.router.presentation.compose.permissions.viewmodel.PermissionsPageUiState

import kotlinx.coroutines.flow.MutableStateFlow

@HiltViewModel
class PermissionsViewModel @Inject constructor() : ViewModel() {

    /**
     * Starts from a default PermissionsPageUiState, and collectors get the current value as soon
     * as they subscribe.
     */
    val uiState = MutableStateFlow(PermissionsPageUiState())
}
