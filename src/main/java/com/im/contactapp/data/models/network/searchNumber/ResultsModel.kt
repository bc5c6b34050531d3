/*
 * Holds one search result that Gson parses from JSON and that can be parcelled, with its suggested
 * names written inline as nested parcelables. Write and read order must match field for field.
 */
package com.im.contactapp.data.models.network.searchNumber

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ResultsModel(
    @SerializedName("filtered_contact_id")
    val filtered_contact_id: Int,

    @SerializedName("filtered_contact_name")
    val filtered_contact_name: String,

    @SerializedName("spam_check")
    val spam_check: Int,

    @SerializedName("suggested_names")
    val suggested_names: ArrayList<SuggestedNameModel>
) : Parcelable {
    /**
     * The !! throws if a null string sits where the name is expected.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        // size followed by the items, without per-item null markers
        parcel.readInt().let { size ->
            ArrayList<SuggestedNameModel>(size).apply {
                // Each item is rebuilt by SuggestedNameModel's own CREATOR, so that class's write
                // and read order must also agree.
                repeat(size) { add(SuggestedNameModel.CREATOR.createFromParcel(parcel)) }
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(filtered_contact_id)
        parcel.writeString(filtered_contact_name)
        parcel.writeInt(spam_check)
        // For two suggestions this writes 2, then each item's fields back to back.
        parcel.writeInt(suggested_names.size)
        for (model in suggested_names) {
            model.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ResultsModel> {
        override fun createFromParcel(parcel: Parcel): ResultsModel {
            return ResultsModel(parcel)
        }

        override fun newArray(size: Int): Array<ResultsModel?> {
            return arrayOfNulls(size)
        }
    }
}
