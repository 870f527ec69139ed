/*
 * Declares one callback that logs a placed order, flagged by whether it was a voucher order.
 */
package com.torsalix.bb2coreModule.interfaces.calback

interface MoengageUtlityInterface {
    fun logOrderPlacedEventBB2(isVoucher: Boolean)
}
