/*
 * Carries the transaction id, customer id, amount and mandate flag for a wallet funding call. Gson
 * serializes it to JSON, and the parcel code is written by hand, so the parcel constructor must
 * read the fields in the same order that writeToParcel writes them.
 */
package com.bralefen.app.v2.wallet.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class FundWalletRequest() : Parcelable {

    @SerializedName("bb_txn_id")
    var bbTxnId: String = ""

    @SerializedName("customer_id")
    var customerId: String = ""

    @SerializedName("amount")
    var amount: String = ""

    @SerializedName("mandate_flow")
    var mandateFlow: Boolean?= false // for mandate case

    /**
     * Reads the fields back in write order. The forced non-null reads assume the three strings
     * were written non-null, which their non-null types ensure.
     */
    constructor(parcel: Parcel) : this() {
        bbTxnId = parcel.readString()!!
        customerId = parcel.readString()!!
        amount = parcel.readString()!!
        // writeValue keeps a null, so a null mandateFlow comes back as null rather than false.
        mandateFlow = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bbTxnId)
        parcel.writeString(customerId)
        parcel.writeString(amount)
        parcel.writeValue(mandateFlow)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FundWalletRequest> {
        override fun createFromParcel(parcel: Parcel): FundWalletRequest {
            return FundWalletRequest(parcel)
        }

        override fun newArray(size: Int): Array<FundWalletRequest?> {
            return arrayOfNulls(size)
        }
    }
}
