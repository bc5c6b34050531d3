package com.im.contactapp

import e.k_2

class ActivityResultHandler(
    private val activity: MainActivity,
) : (k_2) -> Unit {
    override fun invoke(requestType: k_2) {
        // Forwards the request type to MainActivity.ensurePermissions for this activity.
        MainActivity.ensurePermissions(activity, requestType)
    }
}
