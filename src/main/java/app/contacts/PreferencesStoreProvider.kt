package app.contacts

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/**
 * Keeps one PreferencesStore per name for the whole process, so every caller asking for the same name
 * shares one store.
 */
internal object PreferencesStoreProvider {
    private val lock = Any()
    @Volatile
    private var instances: MutableMap<String, PreferencesStore> = java.util.concurrent.ConcurrentHashMap()

    /**
     * Only the first call for a name decides the context and dispatcher; later calls get the
     * existing store regardless of what they pass.
     */
    fun getInstance(context: Context, name: String, dispatcher: CoroutineDispatcher): PreferencesStore {
        val storeScope =
            CoroutineScope(dispatcher + SupervisorJob())
        // Unlocked fast path; the lock is taken only when no store exists yet.
        val existingInstance = instances[name]
        return if (existingInstance != null) {
            existingInstance
        } else {
            // Checked again under the lock so each name gets a single store.
            synchronized(lock) {
                val existingInstance = instances[name]
                if (existingInstance != null) {
                    existingInstance
                } else {
                    // Stores the application context, so the long-lived cache does not hold on to
                    // the caller's context.
                    val newCache = PreferencesStore(context.applicationContext, name, storeScope)
                    instances[name] = newCache
                    newCache
                }
            }
        }
    }
}
