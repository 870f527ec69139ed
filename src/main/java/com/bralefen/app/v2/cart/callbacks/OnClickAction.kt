/*
 * Callback contract for passing a chosen time slot and its list position onward.
 */
package com.bralefen.app.v2.cart.callbacks

import com.bralefen.app.v2.cart.model.TimeSlotCapacity

interface OnClickAction {
    fun onClickSubmit(slot: TimeSlotCapacity, position: Int)
}
