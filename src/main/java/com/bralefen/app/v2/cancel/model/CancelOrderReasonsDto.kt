package com.bralefen.app.v2.cancel.model

import com.google.gson.annotations.SerializedName

/**
 * Order Cancel Reason Class:
 *
 */
class CancelOrderReasonsDto {

    /**
     * Reason of cancelling
     * Comment
     *
     */
    @SerializedName("comment")
    var mReason: String = ""

    /**
     * Id of the comment
     */
    @SerializedName("id")
    var Id: Int = 0
}
