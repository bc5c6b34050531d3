package app.spam.ui

import com.im.contactapp.data.database.entities.NumberSearchedToRemote

// Orders the most recent searches first.
class SearchTimeComparator : Comparator<NumberSearchedToRemote> {
    override fun compare(first: NumberSearchedToRemote, second: NumberSearchedToRemote): Int {
        // Passing second before first reverses ascending time order, which gives descending order.
        return compareValues(second.timeOfSearch.toLong(), first.timeOfSearch.toLong())
    }
}
