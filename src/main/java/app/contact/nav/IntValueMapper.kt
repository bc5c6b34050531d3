/*
 * Converts any Number to Int with toInt, so 2.9 becomes 2.
 */
package app.contact.nav

object IntValueMapper : Function1<Any, Int> {
    override fun invoke(value: Any): Int {
        return (value as Number).toInt()
    }


}
