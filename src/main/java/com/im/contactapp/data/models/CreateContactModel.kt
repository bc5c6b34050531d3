/*
 * Parcelable contact draft with an optional name, email, image and id, and a required number.
 * writeToParcel and Creator must read and write the fields in the same order. A null contactId is
 * encoded with a leading int flag.
 */
package com.im.contactapp.data.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class CreateContactModel(
    val name :String?,
    val number : String,
    val email : String?,
    val image: Uri?,
    var contactId : Long? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * Field order here defines the wire format: name, number, email, image, then the contactId
     * flag.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(number)
        out.writeString(email)
        out.writeParcelable(image, flags)
        // Flag 0 means no long follows. Flag 1 is followed by the id, so 42 is written as 1 then
        // 42.
        if (contactId == null) {
            out.writeInt(0)  // Indicate that contactId is null
        } else {
            out.writeInt(1)  // Indicate that contactId is not null
            out.writeLong(contactId!!)
        }
    }

    class Creator : Parcelable.Creator<CreateContactModel> {
        override fun createFromParcel(parcel: Parcel): CreateContactModel {
            // Arguments are read in write order. A null number would throw at the non-null
            // assertion.
            return CreateContactModel(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readParcelable(CreateContactModel::class.java.classLoader),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<CreateContactModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateContactModel> = Creator()
    }
}
