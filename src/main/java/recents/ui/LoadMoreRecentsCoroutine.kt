package recents.ui

import app.calls.CallType
import com.im.contactapp.presentation.recents.RecentsViewModel

internal class LoadMoreRecentsCoroutine(
    private val model: RecentsViewModel,
    private val page: Int,
    private val filter: CallType
) {
    suspend operator fun invoke() {
        // offset is the count of recents held: 0 for an empty list, 20 recents give 20, the 21st
        // call.
        model.localContactService.observeRecentCalls(
            limit = page,
            offset = model._uiState.value.recents.size,
            filter = filter
        )
            .collect(RecentsCollector(model))
    }
}
