/*
 * Supplies a new coroutine scope on the IO dispatcher whenever its shared instance is invoked.
 */
package app.contacts

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class DefaultScopeFactory() : () -> CoroutineScope {
    companion object {
        val instance = DefaultScopeFactory()
    }

    override fun invoke(): CoroutineScope {
        return CoroutineScope(Dispatchers.IO)
    }
}
