/*
 * Logs the subscriptionScreen click to logcat and to Firebase Analytics with EventType=Click, then
 * navigates to the premium detail route. Its body matches PremiumAnalyticsAction.
 */
package app.contact.nav

import android.os.Bundle
import android.util.Log
import androidx.navigation.NavHostController
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class SubscriptionAnalyticsAction(private val navController: NavHostController) : Function0<Unit>{
    override fun invoke() {
        val params = Bundle()
        params.putString("EventType", "Click")
        Log.i("Analytics", "subscriptionScreen")
        Firebase.analytics.logEvent("subscriptionScreen", params)
        // This is the same destination that PremiumSettingsOkayAction opens.
        navController.navigate("PREMIUM_DETAIL_SCREEN_HOST_ID")
    }
}
