package coroutines

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

/**
 * Superclass for all restricted suspending lambda expressions.
 */
internal abstract class RestrictedSuspendLambda(completion: Continuation<Any?>?) :
    RestrictedContinuationImpl(completion), FunctionBase<Any?> {
    
    /**
     * Always `2` for restricted suspending lambdas.
     */
    final override val arity: Int = 2
    
    /**
     * Null completion means this is the lambda object itself, not a running continuation.
     */
    final override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this) // this is lambda
        else
            super.toString() // this is continuation
}
