/*
 * Pairs a suggested name with its count, read from JSON by Gson and made Parcelable by writing and
 * reading the name and then the count, in that order.
 */
package com.im.contactapp.data.models.network.searchNumber

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SuggestedNameModel(
    @SerializedName("suggested_name")
    val suggested_name: String,

    @SerializedName("count")
    var count: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(suggested_name)
        parcel.writeInt(count)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SuggestedNameModel> {
        override fun createFromParcel(parcel: Parcel): SuggestedNameModel {
            // readString()!! throws if the parcel holds a null name, so the name written must be
            // non-null.
            return SuggestedNameModel(
                parcel.readString()!!,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SuggestedNameModel?> {
            return arrayOfNulls(size)
        }
    }
}
