/*
 * Wraps one list row whose viewType marks which one of three payloads a constructor set.
 */
package com.bralefen.app.v2.orders.model

class OrdersFullItem {

    var viewType: Int

    /**
     * Only that payload is initialized; reading either other lateinit property throws, so check
     * viewType first.
     */
    lateinit var orderItem: OrderItem
    lateinit var orderTypeHeader: OrderTypeHeader
    lateinit var deliveredSumAmount: DeliveredSumAmount

    constructor(viewType: Int, orderTypeHeader: OrderTypeHeader) {
        this.viewType = viewType
        this.orderTypeHeader = orderTypeHeader
    }
    constructor(viewType: Int, orderItem: OrderItem) {
        this.viewType = viewType
        this.orderItem = orderItem
    }
    constructor(viewType: Int, deliveredSumAmount: DeliveredSumAmount) {
        this.viewType = viewType
        this.deliveredSumAmount = deliveredSumAmount
    }
}
