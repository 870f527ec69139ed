/*
 * Callback through which a chosen BillingHistory entry is handed to its implementer.
 */
package com.bralefen.app.v2.wallet.callbacks

import com.bralefen.app.v2.wallet.model.BillingHistory

interface Listener {
    fun onClickTransaction(transaction: BillingHistory)
}
