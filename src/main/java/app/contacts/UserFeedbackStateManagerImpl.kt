/*
 * Tracks user feedback state in a preferences store named user_rating_store: home visit and
 * post-call screen counters, per-key feedback flags, a rating-submitted flag and the time the
 * rating dialog was last shown. Both counters are read, taken as 0 when absent, and written back
 * one higher. Count and time getters fall back to -1 when the lookup yields null.
 */
package app.contacts

import android.content.Context
import kotlinx.coroutines.Dispatchers

class UserFeedbackStateManagerImpl(context: Context) : UserFeedbackStateManager {

    private val dataStore: PreferencesStore by
        PreferencesStoreDelegate(context, "user_rating_store", lazy { Dispatchers.IO }.value)

    override suspend fun incrementPostCallScreenLaunched() {
        // With no stored count, the first call writes 1.
        val currentCount = dataStore.getInt("POST_CALL_SCREEN_COUNT", null) ?: 0
        dataStore.setInt("POST_CALL_SCREEN_COUNT", currentCount + 1)
    }

    override suspend fun getRatingSubmittedState(): Boolean {
        return dataStore.getBoolean("RATING_SUBMITTED", null) ?: false
    }

    override suspend fun isPostCallfeedbackAlreadyDone(key: String): Boolean {
        // A null lookup result still maps to false.
        return dataStore.getBoolean(key, false) ?: false
    }

    override fun markPostCallFeedbackDone(key: String) {
        dataStore.setBoolean(key, true)
    }

    override suspend fun getHomeVisitedCount(): Int {
        return dataStore.getInt("HOME_VISITED_COUNT", null) ?: -1
    }

    override suspend fun countOfPostCallScreenLaunched(): Int {
        return dataStore.getInt("POST_CALL_SCREEN_COUNT", null) ?: -1
    }

    override suspend fun incrementHomeVisitCount() {
        val currentCount = dataStore.getInt("HOME_VISITED_COUNT", null) ?: 0
        dataStore.setInt("HOME_VISITED_COUNT", currentCount + 1)
    }

    override fun setLastShownTimeOfRatingDialog() {
        // The time is stored as epoch milliseconds from the device clock.
        val currentTime = System.currentTimeMillis()
        dataStore.setLong("LAST_SHOWN_RATING_DIALOG_TIME", currentTime)
    }

    override suspend fun getLastShownTimeOfRatingDialog(): Long {
        // The default value comes before the key for this lookup
        return dataStore.getLong(null, "LAST_SHOWN_RATING_DIALOG_TIME") ?: -1L
    }

    override fun resetPostCallScreenCount() {
        // This writes 0 rather than removing the key, so countOfPostCallScreenLaunched afterwards
        // returns 0, not -1.
        dataStore.setInt("POST_CALL_SCREEN_COUNT", 0)
    }

    override fun setRatingSubmittedState() {
        dataStore.setBoolean("RATING_SUBMITTED", true)
    }
}
