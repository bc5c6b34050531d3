package app.contacts

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * One named preferences DataStore. Reads suspend and give the default when the key is absent;
 * writes start in the store's scope and return at once, one after another, and a read waits for
 * the writes started before it.
 */
class PreferencesStore(context: Context, name: String, private val scope: CoroutineScope) {

    private val store: DataStore<Preferences> =
        PreferenceDataStoreFactory.create(scope = scope) { context.preferencesDataStoreFile(name) }

    private var lastWrite: Job? = null

    @Synchronized
    private fun write(transform: suspend (MutablePreferences) -> Unit) {
        val previous = lastWrite
        lastWrite = scope.launch {
            previous?.join()
            store.edit(transform)
        }
    }

    private suspend fun <T> read(key: Preferences.Key<T>, default: T?): T? {
        lastWrite?.join()
        return store.data.first()[key] ?: default
    }

    suspend fun getInt(key: String, default: Int?): Int? = read(intPreferencesKey(key), default)

    suspend fun getBoolean(key: String, default: Boolean?): Boolean? =
        read(booleanPreferencesKey(key), default)

    suspend fun getLong(default: Long?, key: String): Long? = read(longPreferencesKey(key), default)

    suspend fun getString(key: String, default: String?): String? =
        read(stringPreferencesKey(key), default)

    fun setBoolean(key: String, value: Boolean) = write(SetValCoroutine(booleanPreferencesKey(key), value))

    fun setInt(key: String, value: Int) = write(SetValCoroutine(intPreferencesKey(key), value))

    fun setLong(key: String, value: Long) = write(SetValCoroutine(longPreferencesKey(key), value))

    fun setString(key: String, value: String) = write(SetValCoroutine(stringPreferencesKey(key), value))

    suspend fun removeKey(key: String) {
        write(RemoveKeyCoroutine(key))
        lastWrite?.join()
    }
}
