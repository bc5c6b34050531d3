/*
 * Orders map entries by their Int value, highest first, ignoring keys.
 */
package app.calls

class EntryValueComparator : Comparator<Map.Entry<String, Int>> {
    override fun compare(o1: Map.Entry<String, Int>, o2: Map.Entry<String, Int>): Int {
        return o2.value.compareTo(o1.value) // Descending order
    }
}
