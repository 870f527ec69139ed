package com.bralefen.app.v2.cancel.model

import com.google.gson.annotations.SerializedName

/**
 * Cancel Reason Class:
 *
 */
class CancelReasonDto {

    /**
     * Reason of cancelling
     * Comment
     *
     */
    @SerializedName("comment")
    var mReason: String = ""

    /**
     * Id of the cancel reason
     */
    var Id: Int = 0

    /**
     * Selected option
     */
    var selected: Boolean = false
}
