package com.im.contactapp

import e.k_2

class ActivityResultListener(
    private val activity: MainActivity,
) : (k_2) -> Unit {
    override fun invoke(requestType: k_2) {
        // Same delegation as ActivityResultHandler, via MainActivity.ensurePermissions.
        MainActivity.ensurePermissions(activity, requestType)
    }
}
