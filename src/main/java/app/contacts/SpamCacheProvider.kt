package app.contacts

import android.content.Context

/**
 * Keeps one SpamCache per name for the whole process, so every caller asking for the same name
 * shares one store.
 */
internal object SpamCacheProvider {
    private val lock = ii.f_2.a()
    @Volatile
    private var instances: MutableMap<String, SpamCache> = mutableMapOf()

    /**
     * Only the first call for a name decides the context and dispatcher; later calls get the
     * existing store regardless of what they pass.
     */
    fun getInstance(context: Context, name: String, dispatcher: ai.a0_2): SpamCache {
        val defaultDispatcher =
            ai.f0_2.a(hh.f_2.a_2.a(dispatcher, p5.j0_2.c()))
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
                    val newCache = SpamCacheStore(context.applicationContext, name, defaultDispatcher)
                    instances[name] = newCache
                    newCache
                }
            }
        }
    }
}
