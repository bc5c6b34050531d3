/*
 * Carries a contact between Android components by flattening it into a Parcel and rebuilding it.
 * writeToParcel and Creator.createFromParcel must agree on field order: name, number count and
 * numbers, email count and emails, image, then id.
 */
package com.im.contactapp.data.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import contacts.ContactEmail
import contacts.ContactNumber

data class ContactModel(
    val name: String?,
    val numbers: MutableList<ContactNumber>,
    val emails: MutableList<ContactEmail>,
    var image: Uri?,
    val id: Long
) : Parcelable {

    // Each list is written as its size followed by every element as a parcelable.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(numbers.size)
        for (number in numbers) {
            parcel.writeParcelable(number, flags)
        }
        parcel.writeInt(emails.size)
        for (email in emails) {
            parcel.writeParcelable(email, flags)
        }
        // A null image is accepted here and read back as null.
        parcel.writeParcelable(image, flags)
        parcel.writeLong(id)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ContactModel> {
        override fun createFromParcel(parcel: Parcel): ContactModel {
            val name = parcel.readString()
            // The count written before the list says how many parcelables to read, so a count of 0
            // gives an empty list.
            val numberCount = parcel.readInt()
            val numbers = ArrayList<ContactNumber?>(numberCount)
            for (i in 0 until numberCount) {
                // ContactModel's class loader resolves the ContactNumber and ContactEmail classes.
                numbers.add(parcel.readParcelable(ContactModel::class.java.classLoader))
            }
            val emailCount = parcel.readInt()
            val emails = ArrayList<ContactEmail?>(emailCount)
            for (i in 0 until emailCount) {
                emails.add(parcel.readParcelable(ContactModel::class.java.classLoader))
            }
            val image = parcel.readParcelable<Uri>(ContactModel::class.java.classLoader)
            val id = parcel.readLong()
            @Suppress("UNCHECKED_CAST")
            return ContactModel(
                name,
                numbers as MutableList<ContactNumber>,
                emails as MutableList<ContactEmail>,
                image,
                id
            )
        }

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<ContactModel?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field on ContactModel, where Android's Parcelable lookup
         * finds it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ContactModel> = Creator()
    }
}
