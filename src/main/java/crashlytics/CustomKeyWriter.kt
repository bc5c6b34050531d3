/*
 * Writes a key-value pair through the wrapped f_2 instance and tolerates an
 * IllegalArgumentException from the write.
 */
package crashlytics

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log
import hb.f_2

class CustomKeyWriter(val crashlytics: f_2) {
    fun setCustomKey(key: String?, value: String) {
        val core = crashlytics.a.g
        try {
            core.d.d.a(key, value)
        } catch (e: IllegalArgumentException) {
            // The exception is rethrown only when the app is debuggable; otherwise it is logged
            // and the pair is dropped.
            val context: Context? = core.a
            // Rethrow in debuggable builds (ApplicationInfo.FLAG_DEBUGGABLE)
            if (context != null && (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                throw e
            }

            Log.e("FirebaseCrashlytics", "Attempting to set custom attribute with null key, ignoring.", null)
        }
    }
}
