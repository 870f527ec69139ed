/*
 * Holds the help-page availability flags and alert message, mapped from JSON keys by the Gson
 * @SerializedName annotations and passed between Android components as a Parcelable. The flags are
 * kept as nullable strings, not booleans, so readers compare their text.
 */
package com.bralefen.app.v2.help.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class ChatVisibilityDTO() : Parcelable {
    @SerializedName("isCsChatAccess")
    var mChatAvailable: String? = null

    @SerializedName("isCeeChatAccess")
    var mLateDeliveryAvailable: String? = null

    @SerializedName("alert_msg")
    var message: String? = null

    /**
     * Reads the three strings in the same order writeToParcel writes them; changing one order
     * without the other puts values into the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        mChatAvailable = parcel.readString()
        mLateDeliveryAvailable = parcel.readString()
        message = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mChatAvailable)
        parcel.writeString(mLateDeliveryAvailable)
        parcel.writeString(message)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChatVisibilityDTO> {
        override fun createFromParcel(parcel: Parcel): ChatVisibilityDTO {
            return ChatVisibilityDTO(parcel)
        }

        override fun newArray(size: Int): Array<ChatVisibilityDTO?> {
            return arrayOfNulls(size)
        }
    }

    override fun toString(): String {
        return "ChatVisibilityDTO(mChatAvailable=$mChatAvailable, mLateDeliveryAvailable=$mLateDeliveryAvailable, message=$message)"
    }


}
