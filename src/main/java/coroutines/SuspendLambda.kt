/*
 * Base for suspend lambdas with a given arity that also act as intercepting continuations;
 * toString tells the two roles apart.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

internal abstract class SuspendLambda(
    public override val arity: Int,
    completion: Continuation<Any?>?
) :
    ContinuationImpl(completion), FunctionBase<Any?> {
    /**
     * A null completion marks the lambda itself, not a running continuation.
     */
    constructor(arity: Int) : this(arity, null)
    
    public override fun toString(): String =
        if (completion == null)
            Reflection.renderLambdaToString(this) // this is lambda
        else
            super.toString() // this is continuation
}
