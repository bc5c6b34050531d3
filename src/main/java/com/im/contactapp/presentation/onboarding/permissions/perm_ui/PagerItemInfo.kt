/*
 * Holds one pager page's permission type, texts, video resource and grant status.
 */
package com.im.contactapp.presentation.onboarding.permissions.perm_ui

import androidx.annotation.Keep


/**
 * Code shrinking must not remove or rename this class.
 */
@Keep
data class PagerItemInfo(
    val type: PermissionType,
    val title: String,
    val subtitle: String,
    val buttonText: String,
    val videoResId: Int,
    val isPermissionGranted: Boolean,
)
