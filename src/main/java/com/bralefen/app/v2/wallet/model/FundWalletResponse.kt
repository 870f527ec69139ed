/*
 * Holds the result of a wallet funding call: display texts, mandate status, tooltips, recharge
 * count and status, and the money amounts. Gson fills it by serialized name. The hand-written
 * parcel code writes and reads the fields in one fixed order, so a new field must go into both at
 * the same position. Two helpers classify the result from the frequency tooltip and the
 * auto-recharge flag.
 */
package com.bralefen.app.v2.wallet.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class FundWalletResponse(): Parcelable {

    @SerializedName("title")
    var title: String = ""

    @SerializedName("message")
    var message: String = ""

    @SerializedName("mandate_status")
    var mandateStatus: String = ""

    @SerializedName("amount_tooltip_text")
    var amountTooltip: String = ""

    @SerializedName("status_tooltip_text")
    var statusTooltip: String = ""

    @SerializedName("frequency_tooltip_text")
    var frequencyTooltip: String = ""

    @SerializedName("auto_setup_recharge")
    var autoSetupRecharge: Boolean? = false

    @SerializedName("recharge_count")
    var rechargeCount: Long = 0L

    @SerializedName("recharge_status")
    var rechargeStatus: Int = 0

    @SerializedName("amount")
    var amount: Double = 0.0

    @SerializedName("discount")
    var discount: Double = 0.0

    @SerializedName("transaction_amount")
    var transactionAmount: Double = 0.0

    @SerializedName("auto_recharge_amount")
    var autoRechargeAmount: Double = 0.0

    @SerializedName("min_balance_amount")
    var minBalAmount: Int = 0


    /**
     * The read order follows writeToParcel, not the declaration order. Swapping two reads of the
     * same type, such as amount and discount, would silently mix their values.
     */
    constructor(parcel: Parcel) : this() {
        rechargeCount = parcel.readLong()
        rechargeStatus = parcel.readInt()
        amount = parcel.readDouble()
        title = parcel.readString()!!
        message = parcel.readString()!!
        discount = parcel.readDouble()
        mandateStatus = parcel.readString()!!
        transactionAmount = parcel.readDouble()
        autoRechargeAmount = parcel.readDouble()
        amountTooltip = parcel.readString()!!
        statusTooltip = parcel.readString()!!
        frequencyTooltip = parcel.readString()!!
        autoSetupRecharge = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        minBalAmount = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(rechargeCount)
        parcel.writeInt(rechargeStatus)
        parcel.writeDouble(amount)
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeDouble(discount)
        parcel.writeString(mandateStatus)
        parcel.writeDouble(transactionAmount)
        parcel.writeDouble(autoRechargeAmount)
        parcel.writeString(amountTooltip)
        parcel.writeString(statusTooltip)
        parcel.writeString(frequencyTooltip)
        // writeValue keeps a null flag, and the reader casts it back to null.
        parcel.writeValue(autoSetupRecharge)
        parcel.writeInt(minBalAmount)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * True only when a frequency tooltip is present: "" gives false, and any non-empty text gives
     * true.
     */
    fun isForMandate() : Boolean{
        return (frequencyTooltip.length > 0)
    }

    /**
     * A null flag counts as true, so false gives true, while true or null gives false.
     */
    fun isTransactionOnly() : Boolean{
        return !(autoSetupRecharge ?: true)
    }

    companion object CREATOR : Parcelable.Creator<FundWalletResponse> {
        override fun createFromParcel(parcel: Parcel): FundWalletResponse {
            return FundWalletResponse(parcel)
        }

        override fun newArray(size: Int): Array<FundWalletResponse?> {
            return arrayOfNulls(size)
        }
    }
}
