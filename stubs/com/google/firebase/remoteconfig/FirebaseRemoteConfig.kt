// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which the package
// registry here does not serve. The "server" is a local JSON object of key -> value, read from
// the file named by the system property firebase.remoteconfig.file, or the values a test hands
// to setServerValues (which win over the file while set). fetchAndActivate reads them and makes
// them the active values; there are no built-in values and no fetch-interval throttling. Only
// the members the app calls (getInstance, setConfigSettingsAsync, fetchAndActivate, getString,
// getBoolean, FirebaseRemoteConfigSettings.Builder.setMinimumFetchIntervalInSeconds) and getLong.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.File

class FirebaseRemoteConfig private constructor() {
    @Volatile
    private var active: Map<String, String> = emptyMap()

    /** Accepted and done; each fetch reads the values afresh, so the interval has no effect. */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    /** Completes with true when the fetched values differ from the active ones, false otherwise. */
    fun fetchAndActivate(): Task<Boolean> = try {
        val fetched = serverValues()
        val changed = synchronized(this) { (fetched != active).also { active = fetched } }
        Tasks.forResult(changed)
    } catch (e: Exception) {
        Tasks.forException(e)
    }

    /** "" when the key has no value. */
    fun getString(key: String): String = active[key] ?: ""

    /** Firebase's reading: "1", "true", "t", "yes", "y", "on" are true; anything else is false. */
    fun getBoolean(key: String): Boolean = active[key]?.lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    /** 0 when the key has no value or the value is not a whole number. */
    fun getLong(key: String): Long = active[key]?.trim()?.toLongOrNull() ?: 0L

    companion object {
        /** System property naming the JSON file that plays the Remote Config server. */
        const val VALUES_FILE_PROPERTY = "firebase.remoteconfig.file"

        private val instance = FirebaseRemoteConfig()

        @Volatile
        private var testValues: Map<String, String>? = null

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance

        /**
         * Test hook: the values the next fetchAndActivate delivers, in place of the file. A String
         * value is taken as is, any other value as its JSON text (true -> "true", a map -> a JSON
         * object). null goes back to the file.
         */
        @JvmStatic
        fun setServerValues(values: Map<String, Any>?) {
            testValues = values?.mapValues { (_, v) -> if (v is String) v else Gson().toJson(v) }
        }

        private fun serverValues(): Map<String, String> {
            testValues?.let { return it }
            val path = System.getProperty(VALUES_FILE_PROPERTY)
                ?: throw IllegalStateException("No Remote Config values: set -D$VALUES_FILE_PROPERTY=<file.json> or call setServerValues")
            // A string value is taken as is; a number, boolean, object or array as its JSON text.
            return JsonParser.parseString(File(path).readText()).asJsonObject.entrySet().associate { (k, v) ->
                k to if (v.isJsonPrimitive) v.asString else v.toString()
            }
        }
    }
}

class FirebaseRemoteConfigSettings private constructor(val minimumFetchIntervalInSeconds: Long) {
    class Builder {
        // Firebase's default: 12 hours
        private var minimumFetchInterval = 43200L

        fun setMinimumFetchIntervalInSeconds(duration: Long): Builder {
            minimumFetchInterval = duration
            return this
        }

        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings(minimumFetchInterval)
    }
}
