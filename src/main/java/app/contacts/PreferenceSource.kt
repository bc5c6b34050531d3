package app.contacts

import com.im.contactapp.data.models.RestrictContactInRange
import com.im.contactapp.data.models.SettingsFlagsModel

/** The app's settings in the DataStore "User"; implemented by DataStoreServiceServiceImpl. */
interface PreferenceSource {
    suspend fun fetchAllSettingsFlags(): SettingsFlagsModel

    suspend fun fetchAppTheme(): Int

    suspend fun getBoolean(key: String): Boolean

    suspend fun getInt(key: String): Int

    suspend fun getLong(key: String): Long

    suspend fun getString(key: String): String

    suspend fun resetRestrictContactInRange()

    fun saveBoolean(key: String, bol: Boolean)

    suspend fun saveRestrictContactInRange(restrictContactInRange: RestrictContactInRange?)
}
