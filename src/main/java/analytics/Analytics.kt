package analytics

import android.os.Bundle
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

/** The app's analytics events, logged to Firebase Analytics of the default Firebase app. */
object Analytics {
    /**
     * Looks up the default FirebaseApp on every call. FirebaseApp.getInstance() throws if Firebase
     * has not been initialized.
     */
    fun logEvent(event: String, params: Bundle? = null) {
        FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext).logEvent(event, params)
    }
}
