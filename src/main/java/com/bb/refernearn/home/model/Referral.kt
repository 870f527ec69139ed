/*
 * Carries a user's referral code, which Gson reads from the "referral_code" key and which is
 * parcelled as a single string.
 */
package com.bb.refernearn.home.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Referral : Parcelable {
    constructor()

    @SerializedName("referral_code")
    var referralCode: String = ""

    constructor(parcel: Parcel) : this() {
        // The !! throws NullPointerException if the parcelled string was null.
        referralCode = parcel.readString()!!
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(referralCode)
    }

    companion object CREATOR : Parcelable.Creator<Referral> {
        override fun createFromParcel(parcel: Parcel): Referral {
            return Referral(parcel)
        }

        override fun newArray(size: Int): Array<Referral?> {
            return arrayOfNulls(size)
        }
    }
}
