/*
 * Callback that reports the end of a list was reached, with a size.
 */
package com.bralefen.app.v2.product.interfaces

interface OnClickAction {

    fun bottomReached(size:Int)

}
