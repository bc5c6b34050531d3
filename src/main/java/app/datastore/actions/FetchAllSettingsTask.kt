/*
 * Replaces the settings state with flags read from the data store, then reloads the blocked regex
 * list and logs the resulting settings under the view model's class.
 */
package app.datastore.actions

import com.im.contactapp.presentation.DataStoreViewModel
import app.util.DebugLog

class FetchAllSettingsTask(private val model: DataStoreViewModel) {
  suspend fun run() {
    model.settingsFlags.value = model.dataStore.fetchAllSettingsFlags()
    model.reloadBlockedRegex()
    DebugLog.log(DataStoreViewModel::class.java, "fetch latest SettingsFlagsModel = ${model.settingsFlags.value}")
  }
}
