/*
 * Builds a cart update body with typed ids: a Long DC id, an Int request type and a list of
 * per-SKU quantities. Gson sends the list under "product_info". In the Parcel each
 * CartUpdateRequestProduct is written as a value, and it is rebuilt with that class's class
 * loader.
 */
package com.bralefen.app.v2.cart.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class JavelinCartUpdateRequest() : Parcelable   {

    @SerializedName("customer_id")
    var customerId = ""

    @SerializedName("dc_id")
    var dcId = 0L

    @SerializedName("req_type")
    var reqType = 1

    @SerializedName("product_info")
    var productInfo : ArrayList<CartUpdateRequestProduct> = ArrayList()

    /**
     * The reads follow writeToParcel's order: String, Long, Int, List. Changing one side means changing
     * the other to match.
     */
    constructor(parcel: Parcel) : this() {
        customerId = parcel.readString()!!
        dcId = parcel.readLong()
        reqType = parcel.readInt()
        parcel.readList(productInfo as MutableList<Any?>, CartUpdateRequestProduct::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(customerId)
        parcel.writeLong(dcId)
        parcel.writeInt(reqType)
        // writeList writes each element as a typed value, so every CartUpdateRequestProduct goes
        // in with its class information. That is why the read side needs that class's loader.
        parcel.writeList(productInfo as List<Any?>)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<JavelinCartUpdateRequest> {
        override fun createFromParcel(parcel: Parcel): JavelinCartUpdateRequest {
            return JavelinCartUpdateRequest(parcel)
        }

        override fun newArray(size: Int): Array<JavelinCartUpdateRequest?> {
            return arrayOfNulls(size)
        }
    }


}
