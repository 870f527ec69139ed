/*
 * Carries a login request's id, mobile and hard-refresh flag, serialised by Gson under the listed
 * keys and passable between Android components as a Parcelable. The parcel constructor and
 * writeToParcel must handle the three fields in the same order.
 */
package com.bralefen.app.v2.login.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class LoginRequestDto() : Parcelable {

    @SerializedName("id")
    var id: String? = null

    @SerializedName("mobile")
    var mobile: String? = null

    @SerializedName("isHardRefresh")
    var isHardRefresh: Boolean? = false

    /**
     * Reads fields in the order writeToParcel wrote them; reordering either side would swap id and
     * mobile.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        mobile = parcel.readString()
        // readValue gives back null when null was written, and the safe cast leaves any
        // non-Boolean as null.
        isHardRefresh = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(mobile)
        parcel.writeValue(isHardRefresh)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginRequestDto> {
        override fun createFromParcel(parcel: Parcel): LoginRequestDto {
            return LoginRequestDto(parcel)
        }

        override fun newArray(size: Int): Array<LoginRequestDto?> {
            return arrayOfNulls(size)
        }
    }
}
