/*
 * Request body for applying a referral: an id, name and referral code that Gson maps to "id",
 * "name" and "referral_code". It is parcelled as three strings.
 */
package com.bb.refernearn.home.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ReferralRequest : Parcelable {
    constructor()

    /**
     * Kept as a String even though the JSON key is just "id".
     */
    @SerializedName("id")
    var uId: String = ""

    @SerializedName("name")
    var name: String = ""

    @SerializedName("referral_code")
    var referralCode: String = ""

    /**
     * Must read uId, name, referralCode in the order writeToParcel writes them; a swap silently
     * mixes up the values.
     */
    constructor(parcel: Parcel) : this() {
        uId = parcel.readString()!!
        name = parcel.readString()!!
        referralCode = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uId)
        parcel.writeString(name)
        parcel.writeString(referralCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReferralRequest> {
        override fun createFromParcel(parcel: Parcel): ReferralRequest {
            return ReferralRequest(parcel)
        }

        override fun newArray(size: Int): Array<ReferralRequest?> {
            return arrayOfNulls(size)
        }
    }
}
