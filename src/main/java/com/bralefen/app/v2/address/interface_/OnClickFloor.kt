/*
 * Callback receiving a floor as text plus its position; overriding is optional because the body is
 * empty.
 */
package com.bralefen.app.v2.address.interface_

interface OnClickFloor {
    fun onClickFloor(floor: String, position: Int) {}
}
