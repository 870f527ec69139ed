/*
 * Wraps one wallet history row, holding either a transaction or a header plus an integer view
 * type.
 */
package com.bralefen.app.v2.wallet.model

class WalletHistoryItem {

    var viewType = 0
    /**
     * Only the property passed to the chosen constructor is set; reading the other one throws
     * UninitializedPropertyAccessException.
     */
    lateinit var transaction: WalletHistory
    lateinit var header: WalletHistoryHeader

    constructor(viewType: Int, transaction: WalletHistory) {
        this.viewType = viewType
        this.transaction = transaction
    }

    constructor(viewType: Int, header: WalletHistoryHeader) {
        this.viewType = viewType
        this.header = header
    }
}
