package app.contacts

import android.content.Context
import kotlin.reflect.KProperty
import kotlinx.coroutines.CoroutineDispatcher

class PreferencesStoreDelegate(
    private val context: Context,
    private val name: String,
    private val dispatcher: CoroutineDispatcher
) {
    /**
     * Each read goes through the provider, so delegates with the same name share one store.
     */
    operator fun getValue(thisRef: Any, property: KProperty<*>): PreferencesStore {
        return PreferencesStoreProvider.getInstance(context, name, dispatcher)
    }
}
