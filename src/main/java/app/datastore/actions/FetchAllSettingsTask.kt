package app.datastore.actions

import app.contacts.DataStoreServiceImpl
import com.im.contactapp.presentation.DataStoreViewModel
import unnamed.DebugLog

/**
 * The flags are stored first so that the blocked regex fetch and the log both see the new values.
 */
class FetchAllSettingsTask(private val model: DataStoreViewModel) {
  suspend fun run() {
    model._dataStoreSettingsData.value = (model.dataStoredService as DataStoreServiceImpl).fetchSettingsFlags()
    model.fetchBlockedRegex()
    DebugLog.log(DataStoreViewModel::class.java, "fetch latest SettingsFlagsModel = ${model._dataStoreSettingsData.value}")
  }
}
