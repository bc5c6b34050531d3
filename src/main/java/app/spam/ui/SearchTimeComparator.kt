package app.spam.ui

import com.im.contactapp.data.database.entities.NumberSearchedToRemote

// Orders the most recent searches first.
class SearchTimeComparator : Comparator<NumberSearchedToRemote> {
    override fun compare(p0: NumberSearchedToRemote, p1: NumberSearchedToRemote): Int {
        // Passing p1 before p0 reverses ascending time order, which gives descending order.
        return compareValues(p1.timeOfSearch.toLong(), p0.timeOfSearch.toLong())
    }
}
