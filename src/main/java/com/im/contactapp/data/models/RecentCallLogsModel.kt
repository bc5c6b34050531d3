/*
 * Holds one call-log entry with optional contact details and lets Android pass it between
 * components as a Parcelable. writeToParcel writes the fields in a fixed order, and
 * Creator.createFromParcel reads them back in that same order. Any field that is added, removed or
 * reordered must therefore change in both places. Nested history entries are written and read by
 * recursion through the same pair of methods.
 */
package com.im.contactapp.data.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class RecentCallLogsModel(
    val uid: Int,
    val phNumber: String,
    val callType: String,
    val callDate: String,
    val callDayTime: Date,
    val callDuration: String,
    val dir: String,
    val dirCode: Int,
    val simName: String,
    var contactId: Long? = null,
    var contactName: String? = null,
    var imageUri: Uri? = null,
    var suggestedNames: List<String> = emptyList(),
    var selectedRecentHistory: List<RecentCallLogsModel> = emptyList()
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int): Unit = with(out) {
        writeInt(uid)
        writeString(phNumber)
        writeString(callType)
        writeString(callDate)
        writeSerializable(callDayTime)
        writeString(callDuration)
        writeString(dir)
        writeInt(dirCode)
        writeString(simName)
        // A 0/1 marker goes before contactId because a primitive long cannot hold null. The reader
        // checks this marker before it reads the long.
        if (contactId == null) writeInt(0) else {
            writeInt(1); writeLong(contactId!!)
        }
        writeString(contactName)
        writeParcelable(imageUri, flags)
        writeStringList(suggestedNames)
        // The size is written first so the reader knows how many nested entries follow. An empty
        // list writes only 0.
        writeInt(selectedRecentHistory.size)
        selectedRecentHistory.forEach { model -> model.writeToParcel(out, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    public class Creator : Parcelable.Creator<RecentCallLogsModel> {
        override fun createFromParcel(parcel: Parcel): RecentCallLogsModel {
            // Arguments are read in exactly the order writeToParcel wrote them. The !! reads throw
            // if a string field that must not be null comes back null.
            return RecentCallLogsModel(parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readSerializable() as Date,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readLong(), // contactId
                parcel.readString(), // contactName
                parcel.readParcelable(RecentCallLogsModel::class.java.classLoader), // imageUri
                parcel.createStringArrayList()!!, // suggestedNames
                parcel.readInt().let { size ->
                    ArrayList<RecentCallLogsModel>(size).apply {
                        // Each nested entry is rebuilt through CREATOR, which reads its fields and
                        // its own history from the parcel's current position.
                        repeat(size) {
                            add(CREATOR.createFromParcel(parcel))
                        }
                    }
                }  // selectedRecentHistory
            )
        }


        override fun newArray(size: Int): Array<RecentCallLogsModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecentCallLogsModel> = Creator()
    }
}
