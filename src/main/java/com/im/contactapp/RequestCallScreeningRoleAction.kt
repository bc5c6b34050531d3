/*
 * Function object that asks the bound activity to check the call screening role.
 */
package com.im.contactapp

class RequestCallScreeningRoleAction(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        // Passes true to checkCallScreeningRole.
        activity.checkCallScreeningRole(true)
    }
}
