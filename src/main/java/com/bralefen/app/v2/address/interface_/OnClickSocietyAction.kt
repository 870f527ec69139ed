/*
 * Two callbacks: one receives a chosen society with its position, the other only a position; both
 * default to doing nothing.
 */
package com.bralefen.app.v2.address.interface_

import com.bralefen.app.v2.address.model.SocietyDetails

interface OnClickSocietyAction {
    fun onClickSociety( societyDetails: SocietyDetails, position : Int) {}
    fun selectOtherSociety(position : Int){}
}
