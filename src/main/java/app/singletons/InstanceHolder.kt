/*
 * Declares an empty singleton object with no members.
 */
package app.singletons

object InstanceHolder
