/*
 * Carries a progress-bar message and a show flag across a Parcel. writeToParcel writes the string
 * and then an int, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order.
 */
package com.bralefen.app.v2.dialog

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

class RNEProgressBarAttr() : Parcelable {
    /**
     * This is lateinit, so writeToParcel throws if it runs before message has been assigned.
     */
    lateinit var message: String
    var isShow: Boolean = false

    constructor(source: Parcel) : this() {
        message = source.readString().toString()
        // Only 1 reads as shown; any other int reads as hidden.
        isShow = 1 == source.readInt()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) =
        with(dest) {
            writeString(message)
            writeInt((if (isShow) 1 else 0))
        }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RNEProgressBarAttr> = object : Parcelable.Creator<RNEProgressBarAttr> {
            override fun createFromParcel(source: Parcel): RNEProgressBarAttr = RNEProgressBarAttr(source)
            override fun newArray(size: Int): Array<RNEProgressBarAttr?> = arrayOfNulls(size)
        }
    }
}
