package com.im.contactapp.presentation.onboarding.permissions.perm_ui

/** The onboarding steps, one pager page each: runtime permissions, caller overlay, default spam app. */
enum class PermissionType {
    /**
     * This first page uses the runtime launcher. The other two open separate system screens.
     */
    ADEQUATE_PP_PERMISSIONS,
    OVERLAY_PERMISSION,
    DEFAULT_SPAM_PERMISSION
}
