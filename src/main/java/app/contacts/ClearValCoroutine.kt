/*
 * Wraps a typed key as a suspend function that deletes that key's entry from the preferences
 * passed in.
 */
package app.contacts

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/** Removes the value stored under [key]. */
class ClearValCoroutine<out T>(private val key: Preferences.Key<T>) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        preferences.remove(key)
    }
}
