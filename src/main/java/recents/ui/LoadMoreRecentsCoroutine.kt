package recents.ui

import app.calls.CallType
import com.im.contactapp.presentation.recents.RecentsViewModel

internal class LoadMoreRecentsCoroutine(
    private val model: RecentsViewModel,
    private val page: Int,
    private val filter: CallType
) {
    suspend operator fun invoke() {
        // offset is 0 for an empty list, otherwise the current size. For example, 20 recents
        // gives 20, the 21st call.
        model.localContactService.observeContacts(
            limit = page,
            offset = if (model._uiState.value.recents.isEmpty()) 0 else model._uiState.value.recents.size,
            filter = filter
        )
            .collect(RecentsCollector(model))
    }
}
