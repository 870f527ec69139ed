/*
 * Holds one user record decoded from JSON by Gson, each field bound to the key in its
 * SerializedName annotation, and lets that record pass between Android components as a Parcelable.
 * Gson fills the fields directly. writeToParcel flattens them into a Parcel in a fixed sequence,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same sequence. The
 * two sequences are the only link between writer and reader: any field added, removed or reordered
 * in one must change the same way in the other, or every later value is read from the wrong
 * position.
 */
package com.bralefen.app.v2.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The empty primary constructor gives every field its declared default. Gson uses this no-arg
 * constructor to create instances, so a key missing from the JSON leaves the default in place.
 */
class UserDto() : Parcelable {
    @SerializedName("id")
    var id: String? = null

    @SerializedName("name")
    var name: String? = null

    @SerializedName("avatar")
    var avatar: String? = null

    @SerializedName("registered_on")
    var registeredOn: String? = null

    @SerializedName("flat_no")
    var flatNo: String? = null

    @SerializedName("mobile")
    var mobile: String? = null
    @SerializedName("email")
    var email: String? = null

    @SerializedName("address_id")
    var addressId: Int? = null

    @SerializedName("block_id")
    var blockId: String? = null

    @SerializedName("referral_code")
    var referralCode: String? = null

    /**
     * Non-null primitives start at 0.0 or 0, so an absent key reads as zero rather than null.
     */
    @SerializedName("balance")
    var balance: Double = 0.0

    @SerializedName("status")
    var status: String? = null

    @SerializedName("group_id")
    var groupId: Long = 0

    @SerializedName("group_name")
    var groupName: String? = null

    @SerializedName("exist")
    var exist: Boolean = false

    @SerializedName("otp")
    var otp: String? = null
    @SerializedName("society_name")
    var societyname: String? = null
    @SerializedName("area_name")
    var areaname: String? = null
    @SerializedName("city_name")
    var cityname: String? = null
    @SerializedName("is_referred")
    var referred: Boolean = false

    @SerializedName("gcm_id")
    var gcmToken: String? = null

    /**
     * smsAlert, emailAlert and billAlert default to true, so a response without these keys leaves
     * every alert on.
     */
    @SerializedName("can_sms")
    var smsAlert = true
    @SerializedName("can_email")
    var emailAlert = true
    @SerializedName("can_ring")
    var billAlert = true

    @SerializedName("min_amount")
    var MinimumBalanceAmount: Long = 0

    /**
     * Defaults to true, unlike the other booleans here, which default to false.
     */
    @SerializedName("is_primary")
    var isPrimary: Boolean = true

    @SerializedName("block")
    var block: String? = null

    @SerializedName("pin")
    var pin: String? = null

    @SerializedName("reserve")
    var mReserve: Double = 0.0

    @SerializedName("credit_limit")
    var mCreditLimit: Double = 0.0

    @SerializedName("center_id")
    var mCenterID: Int = 0

    /**
     * internal limits access to the same module, while the Parcel code in this class still reads
     * and writes it.
     */
    @SerializedName("current_month_bill")
    internal var current_month_bill: Double = 0.0

    @SerializedName("bill_limit")
    internal var month_limit: Double = 0.0

    @SerializedName("city_id")
    var cityID: Long = 0

    @SerializedName("area_id")
    var areaID: Long = 0

    @SerializedName("pincode")
    var pincode: String? = null
    @SerializedName("state")
    var state: String? = null

    @SerializedName("distribution_center_id")
    var DCId: Long = 0

    @SerializedName("center_name")
    var mCenterName: String? = null

    @SerializedName("distribution_center_name")
    var mDcName: String? = null

    @SerializedName("is_address_update")
    var userAddressUpdate: Boolean = false

    @SerializedName("is_delete_future_orders")
    var userOrdersCancel: Boolean = false

    @SerializedName("title")
    var title: String? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("is_transient")
    var isTransient: Boolean = false

    /**
     * Calls the no-arg constructor first, then overwrites every field in the order writeToParcel
     * wrote them.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        avatar = parcel.readString()
        registeredOn = parcel.readString()
        flatNo = parcel.readString()
        mobile = parcel.readString()
        email = parcel.readString()
        // readValue returns what writeValue stored, including null. The safe cast leaves addressId
        // null instead of throwing if the stored value is not an Int.
        addressId = parcel.readValue(Int::class.java.classLoader) as? Int
        blockId = parcel.readString()
        referralCode = parcel.readString()
        balance = parcel.readDouble()
        status = parcel.readString()
        groupId = parcel.readLong()
        groupName = parcel.readString()
        // Booleans travel as one byte and only 0 reads as false. For example, exist = true is
        // written as 1, and 1 != 0 gives true back.
        exist = parcel.readByte() != 0.toByte()
        otp = parcel.readString()
        societyname = parcel.readString()
        areaname = parcel.readString()
        cityname = parcel.readString()
        referred = parcel.readByte() != 0.toByte()
        gcmToken = parcel.readString()
        smsAlert = parcel.readByte() != 0.toByte()
        emailAlert = parcel.readByte() != 0.toByte()
        billAlert = parcel.readByte() != 0.toByte()
        MinimumBalanceAmount = parcel.readLong()
        isPrimary = parcel.readByte() != 0.toByte()
        block = parcel.readString()
        pin = parcel.readString()
        mReserve = parcel.readDouble()
        mCreditLimit = parcel.readDouble()
        mCenterID = parcel.readInt()
        current_month_bill = parcel.readDouble()
        month_limit = parcel.readDouble()
        cityID = parcel.readLong()
        areaID = parcel.readLong()
        pincode = parcel.readString()
        state = parcel.readString()
        DCId = parcel.readLong()
        mCenterName = parcel.readString()
        mDcName = parcel.readString()
        // Same byte rule as above, compared through toInt(); either form treats only 0 as false.
        userAddressUpdate = parcel.readByte().toInt() != 0
        userOrdersCancel = parcel.readByte().toInt() != 0
        title = parcel.readString()
        message = parcel.readString()
        isTransient = parcel.readByte().toInt() != 0
    }

    /**
     * flags is ignored; every field is written unconditionally, and nullable strings are safe
     * because writeString accepts null and readString returns it.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The writer must match the reader in type as well as order. balance goes out through
        // writeDouble and must come back through readDouble, or the following values shift.
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(avatar)
        parcel.writeString(registeredOn)
        parcel.writeString(flatNo)
        parcel.writeString(mobile)
        parcel.writeString(email)
        // writeValue stores a type marker with the value, so a null addressId survives the round
        // trip, which writeInt could not express.
        parcel.writeValue(addressId)
        parcel.writeString(blockId)
        parcel.writeString(referralCode)
        parcel.writeDouble(balance)
        parcel.writeString(status)
        parcel.writeLong(groupId)
        parcel.writeString(groupName)
        parcel.writeByte(if (exist) 1 else 0)
        parcel.writeString(otp)
        parcel.writeString(societyname)
        parcel.writeString(areaname)
        parcel.writeString(cityname)
        parcel.writeByte(if (referred) 1 else 0)
        parcel.writeString(gcmToken)
        parcel.writeByte(if (smsAlert) 1 else 0)
        parcel.writeByte(if (emailAlert) 1 else 0)
        parcel.writeByte(if (billAlert) 1 else 0)
        parcel.writeLong(MinimumBalanceAmount)
        parcel.writeByte(if (isPrimary) 1 else 0)
        parcel.writeString(block)
        parcel.writeString(pin)
        parcel.writeDouble(mReserve)
        parcel.writeDouble(mCreditLimit)
        parcel.writeInt(mCenterID)
        parcel.writeDouble(current_month_bill)
        parcel.writeDouble(month_limit)
        parcel.writeLong(cityID)
        parcel.writeLong(areaID)
        parcel.writeString(pincode)
        parcel.writeString(state)
        parcel.writeLong(DCId)
        parcel.writeString(mCenterName)
        parcel.writeString(mDcName)
        parcel.writeByte(if (userAddressUpdate) 1 else 0)
        parcel.writeByte(if (userOrdersCancel) 1 else 0)
        parcel.writeString(title)
        parcel.writeString(message)
        // Last value in the sequence; a new field belongs after this line and after the matching
        // read at the end of the Parcel constructor.
        parcel.writeByte(if (isTransient) 1 else 0)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a static CREATOR field to rebuild a Parcelable. Naming the companion object
     * CREATOR supplies that field.
     */
    companion object CREATOR : Parcelable.Creator<UserDto> {
        override fun createFromParcel(parcel: Parcel): UserDto {
            return UserDto(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for the caller to fill.
         */
        override fun newArray(size: Int): Array<UserDto?> {
            return arrayOfNulls(size)
        }
    }


}
