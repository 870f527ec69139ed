/*
 * Reports the outcome of a client action for a SKU, with an optional payload and optional error
 * details.
 */
package com.torsalix.bb2coreModule.bbd.helper

import android.os.Parcelable

import com.torsalix.bb2coreModule.bbd.interfaces.CtaBaseData
import com.torsalix.bb2coreModule.bbd.interfaces.EventType
import com.torsalix.bb2coreModule.webservices.model.ErrorData

class ClientAcknowledgementData(override var eventType: EventType, override var skuId: String?, override var data: Parcelable? = null, var isSuccess: Boolean,var errorData: ErrorData? = null) : CtaBaseData<Parcelable>(eventType, skuId, data) {
    /**
     * errorData is left out of the string form.
     */
    override fun toString(): String {
        return "ClientAcknowledgementData(eventType=${eventType}, skuId=${skuId}, data=${data}, isSuccess=${isSuccess})"
    }
}
