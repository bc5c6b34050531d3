/*
 * Function object that asks the bound activity to check the overlay permission.
 */
package com.im.contactapp

class RequestOverlayPermissionAction(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        // Passes true to checkOverlayPermission.
        activity.checkOverlayPermission(true)
    }
}
