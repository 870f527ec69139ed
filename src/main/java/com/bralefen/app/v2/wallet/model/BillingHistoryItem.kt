/*
 * Wraps either a header or a transaction with a viewType, so one list can mix both kinds.
 */
package com.bralefen.app.v2.wallet.model

class BillingHistoryItem {

    /**
     * Only the property set by the chosen constructor is initialized; reading the other throws
     * UninitializedPropertyAccessException.
     */
    var viewType = 0
    lateinit var header: BillingHistoryHeader
    lateinit var transaction: BillingHistory

    constructor(viewType: Int, header: BillingHistoryHeader) {
        this.header = header
        this.viewType = viewType
    }

    constructor(viewType: Int, transaction: BillingHistory) {
        this.transaction = transaction
        this.viewType = viewType
    }
}
