/*
 * Reads and writes the app's settings in a PreferencesStore named "User" that runs on the IO
 * dispatcher. The typed getters turn a missing value into a fixed default, and
 * fetchAllSettingsFlags reads many keys through them to build one SettingsFlagsModel. The
 * date-range restriction is kept under five string keys: saveRestrictContactInRange writes them
 * together, resetRestrictContactInRange removes them together, and the fetch expects the
 * "hour:minute" form that the save writes.
 */
package com.im.contactapp.data

import android.content.Context
import android.util.Log
import com.im.contactapp.data.models.CallInDateRangeRestrictType
import com.im.contactapp.data.models.RestrictContactInRange
import com.im.contactapp.data.models.SettingsFlagsModel
import app.contacts.PreferenceSource
import app.contacts.PreferencesStore
import app.contacts.PreferencesStoreDelegate
import kotlinx.coroutines.Dispatchers
import theme.THEME_SYSTEM

class DataStoreServiceServiceImpl(context: Context) : PreferenceSource {

    val dataStore: PreferencesStore by PreferencesStoreDelegate(
        context,
        "User",
        Dispatchers.IO
    )

    override suspend fun fetchAllSettingsFlags(): SettingsFlagsModel {
        val startDateList =
            getString("RestrictContactInDateRange.START_TIME").split(":")
        val endDateList =
            getString("RestrictContactInDateRange.END_TIME").split(":")

        // Any stored value other than SILENT, including a missing key, gives BLOCK; the save
        // writes the enum name, so a saved SILENT reads back as SILENT.
        val restrictType = getString("RestrictContactInDateRange.RESTRICT_TYPE")
            .let {
                if (it == "SILENT") CallInDateRangeRestrictType.SILENT else CallInDateRangeRestrictType.BLOCK
            }

        // Times are stored as "hour:minute"; anything else means no range is set
        val restrictContactInRange = if (startDateList.size != 2 || endDateList.size != 2) {
            null
        } else {
            // Each part goes through toInt, so a stored "9:5" gives hour 9 and minute 5; a part
            // that is not a number throws.
            RestrictContactInRange(
                getString("RestrictContactInDateRange.START_DATE"),
                getString("RestrictContactInDateRange.END_DATE"),
                startDateList[0].toInt(),
                startDateList[1].toInt(),
                endDateList[0].toInt(),
                endDateList[1].toInt(),
                restrictType
            )
        }

        // Premium is true when either of the two upgrade keys is true, and any missing boolean key
        // reads as false.
        return SettingsFlagsModel(
            getBoolean("BLOCK_ALL_ROBOT_CALL_DATA_STORE_KEY"),
            getBoolean("SILENT_ALL_ROBOT_CALL_DATA_STORE_KEY"),
            getBoolean("SILENT_ALL_INCOMING_CALL_DATA_STORE_KEY"),
            getBoolean("BLOCK_ALL_UNKNOWN_CALL_DATA_STORE_KEY"),
            getBoolean("BLOCK_SHORT_NUMBER_CALL_DATA_STORE_KEY"),
            restrictContactInRange,
            getBoolean("UPGRADED_TO_PREMIUM")
                    || getBoolean("UPGRADED_TO_PREMIUM_LIFETIME"),
            getBoolean("SHOULD_ANNOUNCE_CALLER_DATA_STORE_KEY"),
        )
    }

    /**
     * THEME_SYSTEM is both the default handed to the store and the fallback when the store returns
     * null.
     */
    override suspend fun fetchAppTheme(): Int =
        dataStore.getInt("APP_THEME_DATA_STORE_KEY", THEME_SYSTEM) ?: THEME_SYSTEM

    /**
     * Missing keys read as false, -1, 0 and "" here, so a caller cannot tell a missing key from a
     * stored value that equals its default.
     */
    override suspend fun getBoolean(key: String): Boolean = dataStore.getBoolean(key, null) ?: false
    override suspend fun getInt(key: String): Int = dataStore.getInt(key, null) ?: -1
    override suspend fun getLong(key: String): Long = dataStore.getLong(null, key) ?: 0
    override suspend fun getString(key: String): String = dataStore.getString(key, null) ?: ""

    override suspend fun resetRestrictContactInRange() {
        dataStore.removeKey("RestrictContactInDateRange.START_DATE")
        dataStore.removeKey("RestrictContactInDateRange.END_DATE")
        dataStore.removeKey("RestrictContactInDateRange.START_TIME")
        dataStore.removeKey("RestrictContactInDateRange.END_TIME")
        dataStore.removeKey("RestrictContactInDateRange.RESTRICT_TYPE")
    }

    /**
     * Unlike the other members this is not suspend; it logs the key and value at debug level and
     * then writes.
     */
    override fun saveBoolean(key: String, bol: Boolean) {
        Log.d(DataStoreServiceServiceImpl::class.simpleName.toString(), "saveBoolean $key = $bol")
        dataStore.setBoolean(key, bol)
    }

    override suspend fun saveRestrictContactInRange(restrictContactInRange: RestrictContactInRange?) {
        // A null range clears all five keys, so the next fetch finds no "hour:minute" time and
        // returns a null range.
        if (restrictContactInRange == null) {
            resetRestrictContactInRange()
            return
        }

        dataStore.setString("RestrictContactInDateRange.START_DATE", restrictContactInRange.startDate)
        dataStore.setString("RestrictContactInDateRange.END_DATE", restrictContactInRange.endDate)
        // Minutes are written without padding, so 9:05 is stored as "9:5"; the fetch still reads
        // it back as 9 and 5.
        dataStore.setString(
            "RestrictContactInDateRange.START_TIME",
            "${restrictContactInRange.startTimeHour}:${restrictContactInRange.startTimeMin}"
        )
        dataStore.setString(
            "RestrictContactInDateRange.END_TIME",
            "${restrictContactInRange.endTimeHour}:${restrictContactInRange.endTimeMin}"
        )
        dataStore.setString("RestrictContactInDateRange.RESTRICT_TYPE", restrictContactInRange.restrictType.name)
    }
}
