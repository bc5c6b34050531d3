/*
 * Holds a phone-number search result, filled from JSON by Gson through the SerializedName keys and
 * passed between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must stay in step: they handle status, appUser, message, the two optional nested models and
 * location_info in the same order.
 */
package com.im.contactapp.data.models.network.searchNumber

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SearchedNumberResponseObject(
    @SerializedName("status")
    val status: Boolean,
    @SerializedName("appuser")
    val appUser: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("appuserresults")
    var user_result: AppUserResponseModel?,
    @SerializedName("results")
    var results: ResultsModel?,
    @SerializedName("location_info")
    var location_info: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (status) 1 else 0)
        parcel.writeInt(if (appUser) 1 else 0)
        parcel.writeString(message)
        // Each nullable model is preceded by an int flag, 0 for null and 1 for present, so the
        // reader knows whether nested fields follow.
        if (user_result == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            user_result!!.writeToParcel(parcel, flags)
        }
        if (results == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            results!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(location_info)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SearchedNumberResponseObject> {
        override fun createFromParcel(parcel: Parcel): SearchedNumberResponseObject {
            // Arguments are evaluated top to bottom, so each read consumes the value written by
            // the matching step in writeToParcel; any nonzero int becomes true.
            return SearchedNumberResponseObject(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else AppUserResponseModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ResultsModel.CREATOR.createFromParcel(parcel),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SearchedNumberResponseObject?> {
            return arrayOfNulls(size)
        }
    }
}
