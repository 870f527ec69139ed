/*
 * Tap callback for a reason row; the default body does nothing.
 */
package com.bralefen.app.v2.cancel.interfaces

import com.bralefen.app.v2.cancel.model.CancelReasonDto

interface OnClickAction {

    fun onClickReason(cancelReasonDto: CancelReasonDto, position: Int) {}
}
