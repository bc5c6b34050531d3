package app.contacts

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.provider.CallLog
import android.telecom.TelecomManager
import androidx.core.app.ActivityCompat
import app.calls.CallType
import com.im.contactapp.data.models.RecentCallLogsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.util.Date

/**
 * Flow body of LocalContactDataServiceImpl.observeRecentCalls: one page of the call log, newest
 * first, of the filter's type (code 0 = all types), read into RecentCallLogsModel the same way
 * getCallHistory reads its rows. Paging uses the same limit/offset URI parameters as
 * getCallHistory. Without READ_CALL_LOG an empty list is emitted.
 */
internal fun RecentCallsCoroutine(
    service: LocalContactDataServiceImpl,
    filter: CallType,
    limit: Int,
    offset: Int
): Flow<List<RecentCallLogsModel>> = flow {
    val context = service.context
    val recents = mutableListOf<RecentCallLogsModel>()
    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG)
        != PackageManager.PERMISSION_GRANTED
    ) {
        emit(recents)
        return@flow
    }
    val uri = CallLog.Calls.CONTENT_URI.buildUpon()
        .appendQueryParameter("limit", limit.toString())
        .appendQueryParameter("offset", offset.toString())
        .build()
    val selection = if (filter.code == 0) null else "${CallLog.Calls.TYPE} = ?"
    val selectionArgs = if (filter.code == 0) null else arrayOf(filter.code.toString())
    val telecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager
    context.contentResolver.query(uri, null, selection, selectionArgs, CallLog.Calls.DATE + " desc")
        ?.use { cursor ->
            val id = cursor.getColumnIndex(CallLog.Calls._ID)
            val numberIndex = cursor.getColumnIndex(CallLog.Calls.NUMBER)
            val type = cursor.getColumnIndex(CallLog.Calls.TYPE)
            val date = cursor.getColumnIndex(CallLog.Calls.DATE)
            val duration = cursor.getColumnIndex(CallLog.Calls.DURATION)
            val phoneAccountID = cursor.getColumnIndex(CallLog.Calls.PHONE_ACCOUNT_ID)
            while (cursor.moveToNext()) {
                val callType = cursor.getString(type)
                val callDate = cursor.getString(date)
                val dircode = callType.toIntOrNull() ?: continue
                val callTypeStr = when (dircode) {
                    CallLog.Calls.OUTGOING_TYPE -> "OUTGOING"
                    CallLog.Calls.INCOMING_TYPE -> "INCOMING"
                    CallLog.Calls.MISSED_TYPE -> "MISSED"
                    CallLog.Calls.REJECTED_TYPE -> "REJECTED"
                    CallLog.Calls.BLOCKED_TYPE -> "BLOCKED"
                    else -> ""
                }
                val simName = service.findSimSlotIndex(
                    (if (phoneAccountID >= 0) cursor.getString(phoneAccountID) else null) ?: "",
                    telecomManager
                ) + 1
                recents.add(
                    RecentCallLogsModel(
                        if (id >= 0) cursor.getInt(id) else 0,
                        phNumber = cursor.getString(numberIndex) ?: "",
                        callType = callType,
                        callDate = callDate,
                        callDayTime = Date(callDate.toLongOrNull() ?: 0),
                        callDuration = cursor.getString(duration) ?: "0",
                        dir = callTypeStr,
                        dirCode = dircode,
                        simName = if (simName == 0) "NA" else "$simName"
                    )
                )
            }
        }
    emit(recents)
}
