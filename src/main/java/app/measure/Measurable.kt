/*
 * A contract for types that report one integer through measure().
 */
package app.measure

interface Measurable {
    fun measure(): Int
}
