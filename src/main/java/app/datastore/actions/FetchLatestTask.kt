/*
 * Replaces the settings state with stored flags, without reloading the blocked regexes.
 */
package app.datastore.actions

import com.im.contactapp.presentation.DataStoreViewModel

class FetchLatestTask(private val model: DataStoreViewModel) {
  suspend fun run() {
    model.settingsFlags.value = model.dataStore.fetchAllSettingsFlags()
  }
}
