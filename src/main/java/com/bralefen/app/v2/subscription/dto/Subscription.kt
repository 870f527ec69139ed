/*
 * Models one subscription as Gson decodes it from snake_case JSON keys, covering product, price,
 * seller, customer address, schedule and coupon data. It also implements Parcelable: writeToParcel
 * flattens every field in a fixed order, and the parcel constructor, reached through CREATOR,
 * reads them back in that same order. A Parcel carries no field names, so these two sequences are
 * the only contract between writer and reader. Any field that is added, removed or reordered must
 * change in both places. Fields that Gson finds no key for keep the defaults declared here.
 */
package com.bralefen.app.v2.subscription.dto

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The empty primary constructor gives Gson instances with the declared defaults, and the parcel
 * constructor delegates to it before overwriting each field.
 */
class Subscription() : Parcelable {

    @SerializedName("id")
    var id: String? = null
    @SerializedName("start_date")
    var startDate: String? = null
    @SerializedName("end_date")
    var endDate: String? = null
    /**
     * Boxed nullable Ints like this one go through writeValue and readValue, which keep null
     * distinct from 0. The primitive fields use fixed-width calls and have no null state.
     */
    @SerializedName("quantity")
    var quantity: Int? = null
    @SerializedName("frequency_id")
    var frequencyId: Int? = null
    @SerializedName("frequency_name")
    var frequencyName: String? = null
    @SerializedName("slot_id")
    var slotId: Int? = null
    @SerializedName("slot_name")
    var slotName: String? = null
    @SerializedName("product_id")
    var productId: Int? = null
    @SerializedName("product_name")
    var productName: String? = null
    @SerializedName("pack_size")
    var packSize: String? = null
    @SerializedName("image_url")
    var imageUrl: String? = null
    @SerializedName("description")
    var description: String? = null

    /**
     * Non-null numeric fields default to zero, so a missing JSON key reads as 0, not null.
     */
    @SerializedName("price")
    var price: Double = 0.0
    @SerializedName("brand_name")
    var brandName: String? = null
    @SerializedName("brand_id")
    var brandID: Long = 0
    @SerializedName("max_quantity")
    var maxQty: Long = 0

    @SerializedName("seller_id")
    var sellerId: String? = null
    @SerializedName("seller_name")
    var sellerName: String? = null

    @SerializedName("customer_id")
    var customerId: String? = null
    @SerializedName("customer_name")
    var customerName: String? = null
    @SerializedName("address_id")
    var addressId: Long = 0

    @SerializedName("block")
    var block: String? = null
    @SerializedName("flat_no")
    var flatNo: String? = null
    @SerializedName("society_name")
    var societyName: String? = null
    @SerializedName("area_name")
    var areaName: String? = null
    @SerializedName("city_name")
    var cityName: String? = null
    @SerializedName("pin_code")
    var pincode: String? = null

    @SerializedName("is_paused")
    var isPaused: Boolean = false
    @SerializedName("status")
    var status: String? = null


    @SerializedName("sub_cat_id")
    var subCatId: Long = 0
    @SerializedName("start_time")
    var startTime: String? = null
    @SerializedName("end_time")
    var endTime: String? = null
    @SerializedName("timing")
    var timing: String? = null
    @SerializedName("price_factor")
    var priceFactor: Long = 0

    /**
     * Kept as a raw string, unlike the integer list sent in the update object.
     */
    @SerializedName("week_days")
    var week_days: String? = null

    @SerializedName("monthly_days")
    var month_days: String? = null

    /**
     * Seven per-day integers are declared from Sunday to Saturday. Only sat is public; the other
     * six are internal to the module.
     */
    @SerializedName("sunday")
    internal var sun: Int = 0

    @SerializedName("monday")
    internal var mon: Int = 0

    @SerializedName("tuesday")
    internal var tues: Int = 0

    @SerializedName("wednesday")
    internal var wed: Int = 0

    @SerializedName("thursday")
    internal var thu: Int = 0

    @SerializedName("friday")
    internal var fri: Int = 0

    @SerializedName("saturday")
    var sat: Int = 0

    /**
     * Despite the property name, this is filled from the "coupon_applied" key.
     */
    @SerializedName("coupon_applied")
    var couponId: String? = null

    @SerializedName("free_delivery_remaining")
    internal var freeDeliveriesRemianing: Int = 0

    /**
     * This field has no SerializedName, so Gson matches it by its own name. It starts as an empty
     * string, but a parcel round trip returns null if null was written.
     */
    var weekdaysString: String? = ""

    @SerializedName("mrp")
    var mrp:Double = 0.0

    @SerializedName("sp")
    var sp:Double = 0.0

    /**
     * The property name differs from its "combined_product_status" key.
     */
    @SerializedName("combined_product_status")
    var statusOfProduct: String? = null

    /**
     * Reads fields in exactly the order and types writeToParcel used. One mismatch shifts every
     * later read onto the wrong bytes.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        startDate = parcel.readString()
        endDate = parcel.readString()
        // readValue returns the stored boxed value or null, and as? Int turns any other type into
        // null instead of throwing. For example, a null quantity is written as a null marker, read
        // back as null and stays null, while a quantity of 3 comes back as 3.
        quantity = parcel.readValue(Int::class.java.classLoader) as? Int
        frequencyId = parcel.readValue(Int::class.java.classLoader) as? Int
        frequencyName = parcel.readString()
        slotId = parcel.readValue(Int::class.java.classLoader) as? Int
        slotName = parcel.readString()
        productId = parcel.readValue(Int::class.java.classLoader) as? Int
        productName = parcel.readString()
        packSize = parcel.readString()
        imageUrl = parcel.readString()
        description = parcel.readString()
        price = parcel.readDouble()
        brandName = parcel.readString()
        brandID = parcel.readLong()
        maxQty = parcel.readLong()
        sellerId = parcel.readString()
        sellerName = parcel.readString()
        customerId = parcel.readString()
        customerName = parcel.readString()
        addressId = parcel.readLong()
        block = parcel.readString()
        flatNo = parcel.readString()
        societyName = parcel.readString()
        areaName = parcel.readString()
        cityName = parcel.readString()
        pincode = parcel.readString()
        // Any non-zero byte reads as true.
        isPaused = parcel.readByte() != 0.toByte()
        status = parcel.readString()
        subCatId = parcel.readLong()
        startTime = parcel.readString()
        endTime = parcel.readString()
        timing = parcel.readString()
        priceFactor = parcel.readLong()
        week_days = parcel.readString()
        month_days = parcel.readString()
        sun = parcel.readInt()
        mon = parcel.readInt()
        tues = parcel.readInt()
        wed = parcel.readInt()
        thu = parcel.readInt()
        fri = parcel.readInt()
        sat = parcel.readInt()
        couponId = parcel.readString()
        freeDeliveriesRemianing = parcel.readInt()
        weekdaysString = parcel.readString()
        mrp = parcel.readDouble()
        sp = parcel.readDouble()
        statusOfProduct = parcel.readString()

    }

    /**
     * Writes every field in declaration order, mirroring the parcel constructor step for step. The
     * flags argument is not used.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(startDate)
        parcel.writeString(endDate)
        // writeValue tags the boxed value with its type or writes a null marker. That is why the
        // reader uses readValue, not readInt, for these four Int fields.
        parcel.writeValue(quantity)
        parcel.writeValue(frequencyId)
        parcel.writeString(frequencyName)
        parcel.writeValue(slotId)
        parcel.writeString(slotName)
        parcel.writeValue(productId)
        parcel.writeString(productName)
        parcel.writeString(packSize)
        parcel.writeString(imageUrl)
        parcel.writeString(description)
        parcel.writeDouble(price)
        parcel.writeString(brandName)
        parcel.writeLong(brandID)
        parcel.writeLong(maxQty)
        parcel.writeString(sellerId)
        parcel.writeString(sellerName)
        parcel.writeString(customerId)
        parcel.writeString(customerName)
        parcel.writeLong(addressId)
        parcel.writeString(block)
        parcel.writeString(flatNo)
        parcel.writeString(societyName)
        parcel.writeString(areaName)
        parcel.writeString(cityName)
        parcel.writeString(pincode)
        // isPaused goes out as a single byte, 1 for true and 0 for false.
        parcel.writeByte(if (isPaused) 1 else 0)
        parcel.writeString(status)
        parcel.writeLong(subCatId)
        parcel.writeString(startTime)
        parcel.writeString(endTime)
        parcel.writeString(timing)
        parcel.writeLong(priceFactor)
        parcel.writeString(week_days)
        parcel.writeString(month_days)
        parcel.writeInt(sun)
        parcel.writeInt(mon)
        parcel.writeInt(tues)
        parcel.writeInt(wed)
        parcel.writeInt(thu)
        parcel.writeInt(fri)
        parcel.writeInt(sat)
        parcel.writeString(couponId)
        parcel.writeInt(freeDeliveriesRemianing)
        parcel.writeString(weekdaysString)
        parcel.writeDouble(mrp)
        parcel.writeDouble(sp)
        // This is the last field written, so a field added after it must also be read last in the
        // parcel constructor.
        parcel.writeString(statusOfProduct)

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the compiled class exposes the static CREATOR field that
     * the platform looks up when rebuilding a Subscription from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<Subscription> {
        override fun createFromParcel(parcel: Parcel): Subscription {
            return Subscription(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, for parcels that hold arrays
         * of these objects.
         */
        override fun newArray(size: Int): Array<Subscription?> {
            return arrayOfNulls(size)
        }
    }


}
