/*
 * Records a subscription-screen click in Firebase Analytics with an EventType of Click, and writes
 * a log line. It then navigates to the premium detail route, the same steps as
 * PremiumDetailClickHandler.
 */
package app.contact.nav

import android.os.Bundle
import android.util.Log
import androidx.navigation.NavHostController
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

class SubscriptionClickHandler(private val navController: NavHostController) : () -> Unit {
    override operator fun invoke() {
        val bundle = Bundle()
        bundle.putString("EventType", "Click")
        Log.i("Analytics", "subscriptionScreen")
        Firebase.analytics.logEvent("subscriptionScreen", bundle)
        navController.navigate("PREMIUM_DETAIL_SCREEN_HOST_ID")
    }
}
