/*
 * Function object that calls the bound activity's onBackPressed when invoked.
 */
package com.im.contactapp

class BackPressAction(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        activity.onBackPressed()
    }
}
