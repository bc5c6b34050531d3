/*
 * An Exception subtype that carries a message and can take a SecurityException as its cause.
 */
package app.errors

class ProcessingException: Exception {
    constructor(message: String, exception: SecurityException): super(message, exception)
    constructor(message: String): super(message)
}
