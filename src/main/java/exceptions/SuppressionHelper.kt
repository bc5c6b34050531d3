/*
 * Calls Throwable.addSuppressed through reflection, with the method looked up once in a holder
 * object, and does nothing when no matching method exists.
 */
package exceptions

open class SuppressionHelper {

    /**
     * Open so that subclasses can change how a suppressed exception is attached to its cause.
     */
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        (SuppressedMethodHolder.addSuppressedMethod ?: return).invoke(cause, exception)
    }

    object SuppressedMethodHolder {
        @JvmField
        val addSuppressedMethod = Throwable::class.java.methods
            .firstOrNull { it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java }

        @Suppress("UNUSED")
        val getSuppressedMethod = Throwable::class.java.methods.firstOrNull { it.name == "getSuppressed" }
    }
}
