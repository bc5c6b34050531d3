/*
 * Wraps a typed key and matching value as a suspend function that writes the value into the
 * preferences passed in.
 */
package app.contacts

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/** Stores [value] under [key]. */
class SetValCoroutine<T>(private val key: Preferences.Key<T>, private val value: T) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[key] = value
    }
}
