/*
 * Logs a subscriptionScreen Firebase Analytics event with EventType=Click, plus a logcat line, and
 * then navigates to PREMIUM_DETAIL_SCREEN_HOST_ID. The steps match PremiumClickHandler, and
 * SettingsScreenContent hands this handler to settingsContent.
 */
package app.contact.nav

import android.os.Bundle
import android.util.Log
import androidx.navigation.NavHostController
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class SettingsSubscriptionClickHandler(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        val params = Bundle().apply {
            putString("EventType", "Click")
        }
        Log.i("Analytics", "subscriptionScreen")

        Firebase.analytics.logEvent("subscriptionScreen", params)


        navController.navigate("PREMIUM_DETAIL_SCREEN_HOST_ID")
    }
}
