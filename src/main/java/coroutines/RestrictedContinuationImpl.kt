/*
 * Pins the continuation's context to EmptyCoroutineContext. At construction it rejects any
 * non-null completion whose context is another instance.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** Continuation base whose context is always [EmptyCoroutineContext]. */
internal abstract class RestrictedContinuationImpl(completion: Continuation<Any?>?) : BaseContinuationImpl(completion) {
    init {
        if (completion != null) {
            // The check is by identity, so any other context fails with IllegalArgumentException.
            require(completion.context === EmptyCoroutineContext) { "Coroutines with restricted suspension must have EmptyCoroutineContext" }
        }
    }
    
    final override val context: CoroutineContext
        get() = EmptyCoroutineContext
}
