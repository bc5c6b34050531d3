/*
 * Function object that binds a MainActivity, so callers pass only a permission launcher and the
 * activity's permission check runs with it.
 */
package com.im.contactapp

import androidx.activity.compose.ManagedActivityResultLauncher

class ContactsPermissionRequest(
    private val activity: MainActivity,
) : (ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>) -> Unit {
    override fun invoke(launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>) {
        // Forwards the launcher to MainActivity.ensurePermissions for this activity.
        MainActivity.ensurePermissions(activity, launcher)
    }
}
