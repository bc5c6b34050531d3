/*
 * Coroutine context element carrying no data, found in a context through its companion Key.
 */
package app.database.util

import kotlin.coroutines.CoroutineContext

class ContextElement(
) : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<ContextElement>

    override val key: CoroutineContext.Key<ContextElement>
        get() = Key
}
