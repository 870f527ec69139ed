/*
 * Carries a call-to-action's event type, SKU id and optional parcelable payload through Android
 * parcels. writeToParcel and the Parcel constructor must keep the same field order: event name,
 * SKU id, then payload.
 */
package com.torsalix.bb2coreModule.bbd.interfaces

import android.os.Parcel
import android.os.Parcelable

open class CtaBaseData<T : Parcelable> : Parcelable {
    open var eventType: EventType
    open var skuId: String?
    open var data: T? = null

    constructor(eventType: EventType, skuId: String?, data: T? = null) {
        this.eventType = eventType
        this.skuId = skuId
        this.data = data
    }

    constructor(`in`: Parcel) {
        // A null string falls back to NONE, while an unrecognised name makes valueOf throw.
        this.eventType =
            `in`.readString()?.let { EventType.valueOf(it) } ?: EventType.NONE
        this.skuId =
            `in`.readString()
        // The payload is loaded with this class's class loader, so its type must be reachable from
        // it.
        this.data =
            `in`.readParcelable(CtaBaseData::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(eventType.toString())
        dest.writeString(skuId)
        dest.writeParcelable(data, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The creator is fixed to Parcelable payloads, so unparcelled instances come back as
     * CtaBaseData<Parcelable>.
     */
    companion object CREATOR : Parcelable.Creator<CtaBaseData<Parcelable>> {
        override fun createFromParcel(parcel: Parcel): CtaBaseData<Parcelable> {
            return CtaBaseData(parcel)
        }

        override fun newArray(size: Int): Array<CtaBaseData<Parcelable>?> {
            return arrayOfNulls(size)
        }
    }
}
