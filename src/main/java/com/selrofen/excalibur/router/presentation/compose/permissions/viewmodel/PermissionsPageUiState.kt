/*
 * Immutable state for the permissions pager: the items to show and the active index, starting
 * empty at 0.
 */
package com.selrofen.excalibur.router.presentation.compose.permissions.viewmodel

import androidx.annotation.Keep
import com.im.contactapp.presentation.onboarding.permissions.perm_ui.PagerItemInfo

@Keep
data class PermissionsPageUiState(
    val pagerItems: List<PagerItemInfo> = emptyList(),
    val activePagerIndex: Int = 0
)
