/*
 * Gson model for a pre-init reply that uses the same eight JSON keys as PaymentManagementResponse,
 * except that merchant_key_id is a Long defaulting to 0 instead of a string. It is Parcelable:
 * writeToParcel writes six strings, then the long, then signaturePayload, and the Parcel
 * constructor must follow exactly that order.
 */
package com.bralefen.app.v2.wallet.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class PreInitResponse() : Parcelable {
    @SerializedName("merchant_id")
    var merchantId = ""

    @SerializedName("client_id")
    var clientId = ""

    @SerializedName("env")
    var environment = ""

    @SerializedName("signature")
    var signature = ""

    @SerializedName("customer_id")
    var customerID = ""

    @SerializedName("service")
    var service = ""

    @SerializedName("signature_payload")
    var signaturePayload = ""

    /**
     * Numeric here, so it is written with writeLong and read with readLong rather than as a
     * string.
     */
    @SerializedName("merchant_key_id")
    var merchantKeyId: Long = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(merchantId)
        parcel.writeString(clientId)
        parcel.writeString(environment)
        parcel.writeString(signature)
        parcel.writeString(customerID)
        parcel.writeString(service)
        parcel.writeLong(merchantKeyId)
        parcel.writeString(signaturePayload)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PreInitResponse> {
        override fun createFromParcel(parcel: Parcel): PreInitResponse {
            return PreInitResponse(parcel)
        }

        override fun newArray(size: Int): Array<PreInitResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A readLong or readString in the wrong spot would misalign every later field; each !! throws
     * if a string slot holds null.
     */
    constructor(parcel: Parcel) : this() {
        merchantId = parcel.readString()!!
        clientId = parcel.readString()!!
        environment = parcel.readString()!!
        signature = parcel.readString()!!
        customerID = parcel.readString()!!
        service = parcel.readString()!!
        merchantKeyId = parcel.readLong()
        signaturePayload = parcel.readString()!!
    }

}
