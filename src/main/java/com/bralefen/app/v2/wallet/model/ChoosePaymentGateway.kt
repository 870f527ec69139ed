/*
 * Holds a payment gateway choice as one pg_type string that Gson reads. It is made Parcelable by
 * hand: writeToParcel writes pgType and the Parcel constructor reads it back, so both must keep
 * the same order.
 */
package com.bralefen.app.v2.wallet.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class ChoosePaymentGateway() : Parcelable {

    constructor(parcel: Parcel) : this() {
        // The !! throws if the parcel holds null at this position.
        pgType = parcel.readString()!!
    }

    @SerializedName("pg_type")
    var pgType: String = ""

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(pgType)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR supplies the static CREATOR field that Android uses to rebuild
     * instances.
     */
    companion object CREATOR : Parcelable.Creator<ChoosePaymentGateway> {
        override fun createFromParcel(parcel: Parcel): ChoosePaymentGateway {
            return ChoosePaymentGateway(parcel)
        }

        override fun newArray(size: Int): Array<ChoosePaymentGateway?> {
            return arrayOfNulls(size)
        }
    }
}
