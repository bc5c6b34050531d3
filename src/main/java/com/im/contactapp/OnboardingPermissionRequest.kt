/*
 * Function object that binds a MainActivity and hands a given permission launcher to its
 * permission check.
 */
package com.im.contactapp

import androidx.activity.compose.ManagedActivityResultLauncher

class OnboardingPermissionRequest(
    private val activity: MainActivity,
) : (ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>) -> Unit {
    override fun invoke(launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>) {
        // Same delegation as ContactsPermissionRequest, via MainActivity.ensurePermissions.
        MainActivity.ensurePermissions(activity, launcher)
    }
}
