/*
 * One order line, holding product, quantity, timing, price and delivery-state fields, made
 * Parcelable so it can be passed between components. The Parcel constructor and writeToParcel must
 * handle the same fields in the same order and with the same types. Adding, removing or reordering
 * a field on one side only shifts every later value on read.
 */
package com.bralefen.app.v2.orders.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The empty constructor keeps every default; the Parcel constructor calls it first and then
 * overwrites each field.
 */
class OrderItem() : Parcelable {
    var date: String? = null

    internal var productID: Long = 0

    var productUrl: String? = null

    var name: String? = null

    var packSize: String? = null

    var qty: String? = null

    var timing: String? = null

    var priceFactor: String? = null

    var discountedBill = 0.0
    var mRequestedQuantity = 0.0
    var lineId: Long = 0
    var paused = false
    var topup = false
    /**
     * Starts true, unlike the other flags, which start false.
     */
    var noProduct = true

    var showDateHeader = false
    var day: String? = null
    var refundedQuanity = 0.0
    var deliveredQuantity = 0.0
    var flag = 0
    var isLateNotifyEnabled = false
    var mStartTime: String? = null
    var mEndTime: String? = null

    var mDeliveryStatus: String? = null
    var statusEnabled = false
    var brandName: String? = null
    var foodType: String? = null
    var productMrp: String? = null
    var productMrpTotal: String? = null
    var couponApplied: String? = null

    /**
     * The only string field that cannot be null, which is why the Parcel constructor reads it with
     * !!.
     */
    var alertMessage = "Subscription price may change as per market rate. The amount will be deducted from your wallet post delivery of orders."
    var discountPercent = 10.0
    var offerPrice = 0.0

    constructor(parcel: Parcel) : this() {
        date = parcel.readString()
        productID = parcel.readLong()
        productUrl = parcel.readString()
        name = parcel.readString()
        packSize = parcel.readString()
        qty = parcel.readString()
        timing = parcel.readString()
        priceFactor = parcel.readString()
        discountedBill = parcel.readDouble()
        mRequestedQuantity = parcel.readDouble()
        lineId = parcel.readLong()
        // Each boolean travels as one byte: writeToParcel writes 1 or 0, and any nonzero byte
        // reads back as true.
        paused = parcel.readByte() != 0.toByte()
        topup = parcel.readByte() != 0.toByte()
        noProduct = parcel.readByte() != 0.toByte()
        showDateHeader = parcel.readByte() != 0.toByte()
        day = parcel.readString()
        refundedQuanity = parcel.readDouble()
        deliveredQuantity = parcel.readDouble()
        flag = parcel.readInt()
        isLateNotifyEnabled = parcel.readByte() != 0.toByte()
        mStartTime = parcel.readString()
        mEndTime = parcel.readString()
        mDeliveryStatus = parcel.readString()
        statusEnabled = parcel.readByte() != 0.toByte()
        brandName = parcel.readString()
        foodType = parcel.readString()
        productMrp = parcel.readString()
        productMrpTotal = parcel.readString()
        couponApplied = parcel.readString()
        // Throws if the parcel held null at this position. Since alertMessage is non-null when
        // written, this fails only if the read order is out of step with the write order.
        alertMessage = parcel.readString()!!
        discountPercent = parcel.readDouble()
        offerPrice = parcel.readDouble()
    }

    /**
     * This write order is the contract the Parcel constructor follows. Null strings are written as
     * they are and come back as null from readString.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        parcel.writeLong(productID)
        parcel.writeString(productUrl)
        parcel.writeString(name)
        parcel.writeString(packSize)
        parcel.writeString(qty)
        parcel.writeString(timing)
        parcel.writeString(priceFactor)
        parcel.writeDouble(discountedBill)
        parcel.writeDouble(mRequestedQuantity)
        parcel.writeLong(lineId)
        parcel.writeByte(if (paused) 1 else 0)
        parcel.writeByte(if (topup) 1 else 0)
        parcel.writeByte(if (noProduct) 1 else 0)
        parcel.writeByte(if (showDateHeader) 1 else 0)
        parcel.writeString(day)
        parcel.writeDouble(refundedQuanity)
        parcel.writeDouble(deliveredQuantity)
        parcel.writeInt(flag)
        parcel.writeByte(if (isLateNotifyEnabled) 1 else 0)
        parcel.writeString(mStartTime)
        parcel.writeString(mEndTime)
        parcel.writeString(mDeliveryStatus)
        parcel.writeByte(if (statusEnabled) 1 else 0)
        parcel.writeString(brandName)
        parcel.writeString(foodType)
        parcel.writeString(productMrp)
        parcel.writeString(productMrpTotal)
        parcel.writeString(couponApplied)
        parcel.writeString(alertMessage)
        parcel.writeDouble(discountPercent)
        parcel.writeDouble(offerPrice)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion object is named CREATOR so the class exposes the static CREATOR field that
     * Parcelable requires. newArray returns an array of nulls for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<OrderItem> {
        override fun createFromParcel(parcel: Parcel): OrderItem {
            return OrderItem(parcel)
        }

        override fun newArray(size: Int): Array<OrderItem?> {
            return arrayOfNulls(size)
        }
    }
}
