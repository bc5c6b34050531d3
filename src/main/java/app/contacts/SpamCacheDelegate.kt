package app.contacts

import android.content.Context

class SpamCacheDelegate(
    private val context: Context,
    private val name: String,
    private val dispatcher: ai.a0_2
) {
    /**
     * Each read goes through the provider, so delegates with the same name share one store.
     */
    operator fun getValue(thisRef: Any, property: wh.j_2<*>): SpamCache {
        return SpamCacheProvider.getInstance(context, name, dispatcher)
    }
}
