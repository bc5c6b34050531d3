/*
 * Logs a subscriptionScreen click to logcat and to Firebase Analytics, then opens the premium
 * detail route. Logging always happens before navigation.
 */
package app.contact.nav

import android.os.Bundle
import android.util.Log
import androidx.navigation.NavHostController
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class PremiumAnalyticsAction(private val navController: NavHostController) : Function0<Unit>{
    override fun invoke() {
        // The Bundle carries a single parameter, EventType=Click.
        val params = Bundle()
        params.putString("EventType", "Click")
        Log.i("Analytics", "subscriptionScreen")
        Firebase.analytics.logEvent("subscriptionScreen", params)
        navController.navigate("PREMIUM_DETAIL_SCREEN_HOST_ID")
    }
}
