/*
 * Holds only a month name, empty until set, with no Gson annotation.
 */
package com.bralefen.app.v2.wallet.model

class WalletHistoryHeader {
    var monthName = ""
}
