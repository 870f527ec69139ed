/*
 * Holds a header's order type and time; reading either unset throws.
 */
package com.bralefen.app.v2.orders.model

class OrderTypeHeader {
    lateinit var orderType: String
    lateinit var orderTime: String
}
