/*
 * Carries one subscription's update fields between Gson JSON and Android Parcels: ids, the date
 * and time range, quantity, price factor and week days. Gson maps them through the SerializedName
 * keys and builds the object with the no-argument primary constructor, so the declared defaults
 * apply. The Parcel constructor and writeToParcel handle the same fifteen values, from id to
 * week_days, in the same order. A Parcel is read by position, so any field added or moved must
 * change identically in both.
 */
package com.bralefen.app.v2.subscription.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class TempUpdateDto() :Parcelable {

    @SerializedName("sub_id")
    var id:String?=null

    @SerializedName("start_date")
    var startDate: String?=null

    @SerializedName("end_date")
    var endDate: String?=null

    @SerializedName("frequency_id")
    var frequencyId: Long = 0

    @SerializedName("slot_id")
    var slotId: String?=null

    @SerializedName("product_id")
    var productId: String?=null

    @SerializedName("customer_id")
    var customerId: String?=null

    @SerializedName("seller_id")
    var sellerId: String?=null

    @SerializedName("promotion_id")
    var promotionId: String?=null

    @SerializedName("quantity")
    var qty: String?=null

    @SerializedName("start_time")
    var startTime: String?=null

    @SerializedName("end_time")
    var endTime: String?=null

    @SerializedName("timing")
    var timing: String?=null

    @SerializedName("price_factor")
    var priceFactor: String?=null

    @SerializedName("week_days")
    internal var week_days: ArrayList<Int>? = ArrayList()

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        startDate = parcel.readString()
        endDate = parcel.readString()
        frequencyId = parcel.readLong()
        slotId = parcel.readString()
        productId = parcel.readString()
        customerId = parcel.readString()
        sellerId = parcel.readString()
        promotionId = parcel.readString()
        qty = parcel.readString()
        startTime = parcel.readString()
        endTime = parcel.readString()
        timing = parcel.readString()
        priceFactor = parcel.readString()
        // readList fills the new list in place and takes a MutableList<Any?>, hence the cast. Each
        // element comes back as the type writeList recorded, here a boxed Int.
        week_days = ArrayList<Int>().also { parcel.readList(it as MutableList<Any?>, Int::class.java.classLoader) }
    }

    override fun toString(): String {
        return "TempUpdateDto(id=$id, startDate=$startDate, endDate=$endDate, frequencyId=$frequencyId, slotId=$slotId, productId=$productId, customerId=$customerId, sellerId=$sellerId, promotionId=$promotionId, qty=$qty, startTime=$startTime, endTime=$endTime, timing=$timing, priceFactor=$priceFactor, week_days=$week_days)"
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(startDate)
        parcel.writeString(endDate)
        parcel.writeLong(frequencyId)
        parcel.writeString(slotId)
        parcel.writeString(productId)
        parcel.writeString(customerId)
        parcel.writeString(sellerId)
        parcel.writeString(promotionId)
        parcel.writeString(qty)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(timing)
        parcel.writeString(priceFactor)
        // Written last, so the Parcel constructor must also read it last. writeList tags each
        // element with its type so that readList can rebuild it.
        parcel.writeList(week_days as List<Any?>?)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR field to rebuild instances from a Parcel. newArray only
     * allocates an empty typed array.
     */
    companion object CREATOR : Parcelable.Creator<TempUpdateDto> {
        override fun createFromParcel(parcel: Parcel): TempUpdateDto {
            return TempUpdateDto(parcel)
        }

        override fun newArray(size: Int): Array<TempUpdateDto?> {
            return arrayOfNulls(size)
        }
    }
}
