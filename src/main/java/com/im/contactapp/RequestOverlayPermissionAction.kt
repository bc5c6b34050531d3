package com.im.contactapp

class RequestOverlayPermissionAction(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        val unused = MainActivity.STATE_NONE
        // Passes true to checkOverlayPermission; the value read above is not used.
        activity.checkOverlayPermission(true)
    }
}
