package app.datastore.actions

import com.im.contactapp.data.database.entities.RestrictedNumberEntity
import com.im.contactapp.presentation.DataStoreViewModel
import kotlinx.coroutines.flow.update

class UnblockRegexAction(private val viewModel: DataStoreViewModel, private val regexes: List<String>) {

    suspend operator fun invoke() {
        val unblockedRegex: MutableList<RestrictedNumberEntity> = arrayListOf()
        // A copy is edited: editing the state's own list in place would make the updated state
        // equal to the old one, so the flow would not emit and the screen would keep the prefix.
        val blocked = viewModel.settingsFlags.value.blockedRegex.toMutableList()
        regexes.forEach {
            unblockedRegex.add(
                RestrictedNumberEntity(
                    it, "REGEX_BLOCKED"
                )
            )
            // Removing a regex that is not in the list leaves the list unchanged.
            blocked.remove(it)
        }
        // Each unblocked regex, as a restricted number entity tagged "REGEX_BLOCKED", is removed from the
        // restricted numbers (deleteRestrictedNumbers deletes by number).
        viewModel.localContactService.deleteRestrictedNumbers(unblockedRegex)
        viewModel.settingsFlags.update {
            it.copy(blockedRegex = blocked)
        }
    }
}
