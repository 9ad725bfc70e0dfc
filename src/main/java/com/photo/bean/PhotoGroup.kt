/*
 * A titled group of photo paths that can travel in an Intent or Bundle as a Parcelable.
 */
package com.photo.bean

import android.os.Parcel
import android.os.Parcelable

/** A titled group of photos, by file path. */
class PhotoGroup() : Parcelable {
    var title: String? = null
    var paths: ArrayList<String>? = null

    /**
     * Reads the fields in the order writeToParcel writes them, title then paths; changing one
     * order without the other swaps the data.
     */
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
        paths = parcel.createStringArrayList()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeStringList(paths)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PhotoGroup> {
        override fun createFromParcel(parcel: Parcel) = PhotoGroup(parcel)

        override fun newArray(size: Int) = arrayOfNulls<PhotoGroup>(size)
    }
}
