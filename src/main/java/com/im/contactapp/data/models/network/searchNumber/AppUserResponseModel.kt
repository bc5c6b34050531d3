/*
 * Holds one user record that Gson fills from JSON using the snake_case keys in the annotations,
 * and lets Android pass it between components as a Parcelable. writeToParcel and the Parcel
 * constructor must visit the fields in the same order. Nullable numbers are written as a 0/1
 * presence flag, followed by the value only when the flag is 1. Nullable strings go straight
 * through writeString. CREATOR rebuilds instances through the secondary constructor.
 */
package com.im.contactapp.data.models.network.searchNumber

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class AppUserResponseModel(
    @SerializedName("id")
    val id: Int,

    @SerializedName("first_name")
    val first_name: String?,

    @SerializedName("last_name")
    val last_name: String?,

    @SerializedName("mobile_number")
    val mobile_number: Long?,

    @SerializedName("email")
    val email: String?,

    @SerializedName("profile_url")
    val profile_url: String?,

    @SerializedName("date_of_birth")
    val date_of_birth: String?,

    @SerializedName("gender")
    val gender: String?,

    @SerializedName("type")
    val type: String?,

    @SerializedName("device_token")
    val device_token: String?,

    @SerializedName("country_id")
    val country_id: Int?,

    @SerializedName("createdAt")
    val createdAt: String?,

    @SerializedName("updatedAt")
    val updatedAt: String?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("iso2")
    val iso2: String?,

    @SerializedName("spam_count")
    val spam_count: Int?

) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them. For example, a null
     * mobile_number reads flag 0 and skips readLong, so the next readString gets email. Reordering
     * either method without the other shifts every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readLong() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(first_name)
        parcel.writeString(last_name)
        // A flag of 1 means a Long follows and 0 means nothing follows, so null survives the round
        // trip instead of turning into 0.
        parcel.writeInt(if (mobile_number == null) 0 else 1)
        mobile_number?.let { parcel.writeLong(it) }
        parcel.writeString(email)
        parcel.writeString(profile_url)
        parcel.writeString(date_of_birth)
        parcel.writeString(gender)
        parcel.writeString(type)
        parcel.writeString(device_token)
        parcel.writeInt(if (country_id == null) 0 else 1)
        country_id?.let { parcel.writeInt(it) }
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(name)
        parcel.writeString(iso2)
        parcel.writeInt(if (spam_count == null) 0 else 1)
        spam_count?.let { parcel.writeInt(it) }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable machinery can find it; newArray returns an all-null array
     * for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<AppUserResponseModel> {
        override fun createFromParcel(parcel: Parcel): AppUserResponseModel {
            return AppUserResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<AppUserResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
