/*
 * Caches the wrapper that the context's ContinuationInterceptor makes for this continuation, and
 * hands that wrapper back when done. intercepted() builds and stores it on first use.
 * releaseIntercepted() releases it and leaves CompletedContinuation in the slot.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Abstract base class for continuations that can intercept the invocation of the `resumeWith`.
 */
internal abstract class ContinuationImpl(completion: Continuation<Any?>?, private val _context: CoroutineContext?) : BaseContinuationImpl(completion) {
    
    /**
     * Takes the completion's context; with a null completion, _context is null and reading context
     * throws.
     */
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)
    
    override val context: CoroutineContext
        get() = _context!!
    
    @Transient
    private var intercepted: Continuation<Any?>? = null
    
    /**
     * With no interceptor in the context, the continuation itself is cached and returned.
     */
    public fun intercepted(): Continuation<Any?> =
        intercepted
                ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this)
                    .also { intercepted = it }
    
    override fun releaseIntercepted() {
        val intercepted = intercepted
        // Nothing is released if no wrapper was made or the interceptor returned this same
        // continuation.
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = CompletedContinuation
    }
}
