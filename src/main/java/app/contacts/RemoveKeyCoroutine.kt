package app.contacts

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.stringPreferencesKey

/** Removes the value stored under the preferences key built from [key]. */
class RemoveKeyCoroutine(private val key: String) : suspend (MutablePreferences) -> Unit {

    /**
     * The key is built from the string on each call, inside a preferences edit.
     */
    override suspend fun invoke(preferences: MutablePreferences) {
        preferences.remove(stringPreferencesKey(key))
    }
}
