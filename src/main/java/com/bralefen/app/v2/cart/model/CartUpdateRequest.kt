/*
 * Builds a request body that Gson serializes under snake_case keys and that can also be sent
 * through a Parcel. writeToParcel and the parcel constructor must handle the fields in the same
 * order: three strings, then the list of SKU ids.
 */
package com.bralefen.app.v2.cart.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CartUpdateRequest() : Parcelable   {

    @SerializedName("customer_id")
    var customerId = ""

    @SerializedName("dc_id")
    var dcId = ""

    /**
     * Defaults to "topup" whenever the caller does not set it.
     */
    @SerializedName("req_type")
    var reqType = "topup"

    /**
     * The JSON key "sku_id" carries a list of SKU id strings, even though the Kotlin name is id.
     */
    @SerializedName("sku_id")
    var id : ArrayList<String> = ArrayList()

    /**
     * Reads the three strings and the SKU id list in the order writeToParcel writes them. The !! holds because the
     * writer only sends these non-null properties.
     */
    constructor(parcel: Parcel) : this() {
        customerId = parcel.readString()!!
        dcId = parcel.readString()!!
        reqType = parcel.readString()!!
        // Fills the existing list in place and does not assign a new one, so the property keeps
        // the same list object.
        parcel.readStringList(id)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(customerId)
        parcel.writeString(dcId)
        parcel.writeString(reqType)
        parcel.writeStringList(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CartUpdateRequest> {
        override fun createFromParcel(parcel: Parcel): CartUpdateRequest {
            return CartUpdateRequest(parcel)
        }

        override fun newArray(size: Int): Array<CartUpdateRequest?> {
            return arrayOfNulls(size)
        }
    }

}
