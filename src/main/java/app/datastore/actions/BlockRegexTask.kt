/*
 * Saves non-blank regex patterns as restricted numbers tagged REGEX_BLOCKED. They go to the
 * database first, and the same patterns are then appended to blockedRegex in the settings state.
 */
package app.datastore.actions

import com.im.contactapp.data.database.entities.RestrictedNumberEntity
import com.im.contactapp.presentation.DataStoreViewModel
import kotlinx.coroutines.flow.update

class BlockRegexTask(private val model: DataStoreViewModel, private val regexList: List<String>) {
  suspend fun run() {
    // Blank patterns are dropped, so an all-blank list adds nothing to either store.
    val regexEntityList = regexList.filter { it.isBlank().not() }.map {
      RestrictedNumberEntity(it, "REGEX_BLOCKED")
    }
    // The in-memory list takes the same entries as the database.
    val updatedList = model.settingsFlags.value.blockedRegex.toMutableList().apply { addAll(regexEntityList.map { it.phNumber }) }
    model.localContactService.upsertRestrictedNumbers(regexEntityList)
    model.settingsFlags.update { it.copy(blockedRegex = updatedList) }
  }
}
