/*
 * Declares three callbacks the core module calls through an implementer: activity pre-init, order
 * status logging and payment-viewed logging.
 */
package com.torsalix.bb2coreModule.interfaces.calback

import com.torsalix.bb2coreModule.entity.potentialorder.PotentialSummaryBB2
import com.torsalix.bb2coreModule.ui.BaseActivityBB2

interface DortaRixCallsUtlityInterface {
    fun callDortaRixPreInitBB2(baseActivityBB2: BaseActivityBB2)
    fun logOrderEvent(activity: BaseActivityBB2, orderId: String, orderStatus: String)
    fun logPaymentViewedEvent(potentialOrderSummary: PotentialSummaryBB2)
}
