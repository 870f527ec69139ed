/*
 * Mutable holder of delivery totals and flags that starts at zero, false or an empty string.
 */
package com.bralefen.app.v2.orders.model

class DeliveredSumAmount {
    var isOrdersTotalForTobeDelivered = false
    var isToday = false
    var deliveryCharge = 0
    var total = 0.0
    var sumAmount = 0.0
    var savingAmount = 0.0
    var orderItemStatus: String = ""
}
