/*
 * Pairs one SKU id with a quantity for a cart update, and Gson serializes it as "sku_id" and
 * "quantity". The parcel holds a Long and then an Int, and the parcel constructor reads them back
 * in that order.
 */
package com.bralefen.app.v2.cart.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CartUpdateRequestProduct() : Parcelable {

    @SerializedName("sku_id")
    var id : Long = 0

    @SerializedName("quantity")
    var quantity : Int = 0

    /**
     * The reads must follow writeToParcel: readLong first, then readInt. If the order is swapped,
     * the id and quantity are read from the wrong bytes.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        quantity = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(quantity)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CartUpdateRequestProduct> {
        override fun createFromParcel(parcel: Parcel): CartUpdateRequestProduct {
            return CartUpdateRequestProduct(parcel)
        }

        override fun newArray(size: Int): Array<CartUpdateRequestProduct?> {
            return arrayOfNulls(size)
        }
    }

}
