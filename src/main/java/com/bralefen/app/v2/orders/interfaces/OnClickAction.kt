/*
 * Callbacks from an order list to its host. Only bottomReached has to be implemented; the other
 * three default to doing nothing.
 */
package com.bralefen.app.v2.orders.interfaces

import com.bralefen.app.v2.orders.model.OrderItem

interface OnClickAction {
    fun bottomReached(size: Int)
    fun onClickActionSubscriptionButton(orderItem: OrderItem, position: Int){

    }
    fun onClickActionDeleteButton(orderItem: OrderItem, position: Int){

    }
    fun onClickInfoButton(){}
}
