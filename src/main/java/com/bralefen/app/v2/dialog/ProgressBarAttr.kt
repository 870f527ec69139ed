/*
 * Parcelable holder for a progress message and a flag saying whether it is shown. writeToParcel
 * writes the message string and then the flag as 1 or 0, and the Parcel constructor reads them
 * back in that same order.
 */
package com.bralefen.app.v2.dialog

import android.os.Parcel
import android.os.Parcelable

class ProgressBarAttr() :
    Parcelable {

    /**
     * Must be assigned before writeToParcel; reading an unassigned lateinit property throws.
     */
    lateinit var message: String
    var isShow: Boolean = false

    constructor(source: Parcel) : this() {
        // A null string read from the parcel becomes the text "null" through Kotlin's nullable
        // toString.
        message = source.readString().toString()
        // Only 1 reads as true; any other int gives false.
        isShow = 1 == source.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(message)
        writeInt((if (isShow) 1 else 0))
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProgressBarAttr> = object : Parcelable.Creator<ProgressBarAttr> {
            override fun createFromParcel(source: Parcel): ProgressBarAttr = ProgressBarAttr(source)
            override fun newArray(size: Int): Array<ProgressBarAttr?> = arrayOfNulls(size)
        }
    }
}
