package app.onboarding.permissions

import com.im.contactapp.presentation.onboarding.permissions.perm_ui.PermissionType
import com.im.contactapp.presentation.onboarding.permissions.viewmodel.PermissionsViewModel
import kotlinx.coroutines.flow.update

/**
 * Ends the overlay step: moves the pager on to the default spam page when that page is in the
 * list; otherwise the active page stays.
 */
fun checkOverlayPermission(model: PermissionsViewModel) {
    model.uiState.update { state ->
        val index = state.pagerItems.indexOfFirst { it.type == PermissionType.DEFAULT_SPAM_PERMISSION }
        if (index >= 0) state.copy(activePagerIndex = index) else state
    }
}
