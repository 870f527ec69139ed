/*
 * Holds one campaign as Gson fills it from JSON keys, and flattens it into an Android Parcel so it
 * can be passed between components. The parcel constructor must read fields in the same order and
 * with the same types that writeToParcel writes: id, five strings, status, then five longs.
 */
package com.bb.refernearn.home.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CampaignData : Parcelable {
    constructor()

    @SerializedName("name")
    var name: String = ""

    @SerializedName("TnC_link")
    var tncLink: String = ""

    @SerializedName("title")
    var title: String = ""

    @SerializedName("message")
    var message: String = ""

    /**
     * Filled from the "campaign_code_message" key, so the property name and the JSON key differ.
     */
    @SerializedName("campaign_code_message")
    var shareMessage: String = ""

    @SerializedName("id")
    var id: Long = 0

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("user_id")
    var userId: Long = 0

    @SerializedName("max_reward")
    var maxReward: Long = 0

    @SerializedName("max_frequency")
    var maxFrequency: Long = 0

    @SerializedName("referrer_amount")
    var referrerAmount: Long = 0

    @SerializedName("referee_amount")
    var refereeAmount: Long = 0

    /**
     * Any reorder here or in writeToParcel shifts every later field; each !! throws
     * NullPointerException if that string slot was written as null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        name = parcel.readString()!!
        tncLink = parcel.readString()!!
        title = parcel.readString()!!
        message = parcel.readString()!!
        shareMessage = parcel.readString()!!
        status = parcel.readInt()
        userId = parcel.readLong()
        maxReward = parcel.readLong()
        maxFrequency = parcel.readLong()
        referrerAmount = parcel.readLong()
        refereeAmount = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeString(tncLink)
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeString(shareMessage)
        parcel.writeInt(status)
        parcel.writeLong(userId)
        parcel.writeLong(maxReward)
        parcel.writeLong(maxFrequency)
        parcel.writeLong(referrerAmount)
        parcel.writeLong(refereeAmount)
    }

    /**
     * Zero marks that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because Android looks up a static field by that name to
     * rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CampaignData> {
        override fun createFromParcel(parcel: Parcel): CampaignData {
            return CampaignData(parcel)
        }

        override fun newArray(size: Int): Array<CampaignData?> {
            return arrayOfNulls(size)
        }
    }
}
