/*
 * Gson model for a payment setup reply whose merchant, client, environment, signature, customer,
 * service and key fields are all strings starting out empty, and which is also Parcelable so it
 * can be passed between Android components. writeToParcel writes the eight strings in one fixed
 * order, and the Parcel constructor reads them back in that same order, so any field added or
 * moved must change in both places together.
 */
package com.bralefen.app.v2.wallet.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class PaymentManagementResponse() : Parcelable {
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

    @SerializedName("merchant_key_id")
    var merchantKeyId = ""

    @SerializedName("signature_payload")
    var signaturePayload = ""


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(merchantId)
        parcel.writeString(clientId)
        parcel.writeString(environment)
        parcel.writeString(signature)
        parcel.writeString(customerID)
        parcel.writeString(service)
        parcel.writeString(merchantKeyId)
        parcel.writeString(signaturePayload)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object is named CREATOR so Android finds it as the Parcelable creator.
     */
    companion object CREATOR : Parcelable.Creator<PaymentManagementResponse> {
        override fun createFromParcel(parcel: Parcel): PaymentManagementResponse {
            return PaymentManagementResponse(parcel)
        }

        override fun newArray(size: Int): Array<PaymentManagementResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads with !!, so a null string slot in the parcel throws; the read order must mirror
     * writeToParcel or values land in the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        merchantId = parcel.readString()!!
        clientId = parcel.readString()!!
        environment = parcel.readString()!!
        signature = parcel.readString()!!
        customerID = parcel.readString()!!
        service = parcel.readString()!!
        merchantKeyId = parcel.readString()!!
        signaturePayload = parcel.readString()!!
    }

}
