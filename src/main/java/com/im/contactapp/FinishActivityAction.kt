/*
 * Function object that finishes the bound activity when invoked.
 */
package com.im.contactapp

class FinishActivityAction(
    private val activity: MainActivity,
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
