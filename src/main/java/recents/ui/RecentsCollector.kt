package recents.ui

import androidx.compose.runtime.toMutableStateList
import com.im.contactapp.data.models.RecentCallLogsModel
import com.im.contactapp.presentation.recents.RecentsViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

internal class RecentsCollector(
    private val model: RecentsViewModel
) : FlowCollector<List<RecentCallLogsModel>> {
    /**
     * Appends each emitted page to a copy of the current recents, then sorts the copy and
     * publishes it as a new state.
     */
    override suspend fun emit(value: List<RecentCallLogsModel>) {
        var recents = model._uiState.value.recents.toMutableStateList()
        val uniqueList = mutableListOf<RecentCallLogsModel>()
        if (value.isNotEmpty()) {
            uniqueList.add(value[0]) // Add first element
            for (i in 1 until value.size) {
                // Only adjacent repeats are dropped, so numbers A, A, B, A keep A, B, A.
                if (value[i].phNumber != uniqueList[uniqueList.size - 1].phNumber) {
                    uniqueList.add(value[i]) // Add non-duplicate numbers
                }
            }
        }
        // recents is a copy, so the list held in state is not changed in place.
        recents.addAll(uniqueList)
        if (recents.size > 1) {
            recents.sortWith(RecentCallComparator())
        }
        // isLoading, set by the load, is cleared after every emission, even an empty one.
        model._uiState.update {
            it.copy(recents = recents, isLoading = false)
        }
    }
}
