/*
 * Lets the host app send a ClientAcknowledgementData back after handling a call-to-action.
 */
package com.torsalix.bb2coreModule.bbd.interfaces

import android.os.Parcelable

import com.torsalix.bb2coreModule.bbd.helper.ClientAcknowledgementData

interface SdkCtaDelegate<out T : Parcelable?> {
    fun callback(data: ClientAcknowledgementData)
}
