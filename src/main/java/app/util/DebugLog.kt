package app.util

import android.util.Log

/** Debug log lines, tagged with the calling class. */
object DebugLog {
    /**
     * Logged at debug level. The tag is the simple class name, so same-named classes in different
     * packages share a tag.
     */
    fun log(caller: Class<*>, message: String) {
        Log.d(caller.simpleName, message)
    }
}
