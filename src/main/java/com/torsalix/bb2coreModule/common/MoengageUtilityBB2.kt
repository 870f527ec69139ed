/*
 * Forwards the order-placed event to a process-wide callback; exceptions it throws, including from
 * an unassigned callback, stop here.
 */
package com.torsalix.bb2coreModule.common

import com.torsalix.bb2coreModule.interfaces.calback.MoengageUtlityInterface

object MoengageUtilityBB2 {
    lateinit var callback: MoengageUtlityInterface

    fun logOrderPlacedEventBB2(isVoucher: Boolean) {
        try{
            callback.logOrderPlacedEventBB2(isVoucher)
        } catch (e: Exception) {
        }
    }
}
