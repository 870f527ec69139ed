/*
 * Callback for a block selection with its list position; the empty default body makes overriding
 * optional.
 */
package com.bralefen.app.v2.address.interface_

import com.bralefen.app.v2.address.model.BlockDto

interface OnClickAction {
    fun onClickBlock( blockDto : BlockDto, position : Int) {}
}
