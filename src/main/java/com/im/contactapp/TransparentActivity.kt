/*
 * Activity started from a permission notification. It logs an impression and, depending on the
 * notificationAction extra, asks for the call screening role or opens overlay settings. Once the
 * request returns, it cancels the notification and finishes. Other actions cancel the notification
 * and finish at once.
 */
package com.im.contactapp

import android.app.role.RoleManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import analytics.Analytics
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.im.contactapp.data.fcm.NotificationHelper

class TransparentActivity : AppCompatActivity() {

    /**
     * Set in onCreate from the intent extra; becomes empty when the extra is missing.
     */
    var notificationAction = ""
    val screenName = "TransparentActivity"

    /**
     * Request codes and results are not checked, so both requests end the same way, whether
     * granted or not.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        NotificationHelper.cancelNotification(this@TransparentActivity, screenName = screenName, action = notificationAction)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        notificationAction = intent.getStringExtra("notificationAction")?:""

        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        bundle.putString("EventType", "Impression")
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, notificationAction)

        Log.i("Analytics","PermissionNotification")
        Analytics.logEvent("PermissionNotification", bundle)
        if("CALLER_ROLE" == notificationAction){
            val roleManager = getSystemService(ROLE_SERVICE) as RoleManager
            //true indicating a role is available and request will display a dialog to the user if it is not already held by them.
            if (roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING) && !roleManager.isRoleHeld(
                    RoleManager.ROLE_CALL_SCREENING)) {
                val request = roleManager.createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING)
                // Uses request code 1; the result arrives in onActivityResult.
                startActivityForResult(request, 1)
            } else {
                // When the role is unavailable or already held, the activity finishes without
                // cancelling the notification.
                finish()
            }

        }else if("OVERLAY_PERMISSION" == notificationAction){
            if (!Settings.canDrawOverlays(this)) {
                // Uses request code 2 and opens the settings page for this package.
                startActivityForResult( Intent( Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:$packageName")),2)
            }else {
                finish()
            }
        }else{
            // Unlike onActivityResult, this passes no screen name or action.
            NotificationHelper.cancelNotification(this)
            finish()
        }
    }
}
