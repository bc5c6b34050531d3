/*
 * Adapts a MainActivity to a (Boolean) -> Unit callback, passing each toggle value on to
 * checkAppUpdate.
 */
package app.caller

import com.im.contactapp.MainActivity

class MainActivityToggleListener(private val activity: MainActivity) : (Boolean) -> Unit {
    override fun invoke(isOn: Boolean) {
        activity.checkAppUpdate(isOn)
    }
}
