package com.im.contactapp

class RequestCallScreeningRoleAction(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        val unused = MainActivity.STATE_NONE
        // Passes true to checkCallScreeningRole; the value read above is not used.
        activity.checkCallScreeningRole(true)
    }
}
