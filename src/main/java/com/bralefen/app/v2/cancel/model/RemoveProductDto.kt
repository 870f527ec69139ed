/*
 * Gson request body for removing a line item, using the same JSON keys as CancelOrderDto.
 */
package com.bralefen.app.v2.cancel.model

import com.google.gson.annotations.SerializedName

class RemoveProductDto {

    @SerializedName("id")
    var mLineID: Long = 0

    @SerializedName("comment_id")
    var mCommentID: Int = 0

    @SerializedName("comment")
    var mComment: String = ""

    /**
     * Defaults to empty, not null.
     */
    @SerializedName("customer_id")
    var mUserID: String  = ""

    @SerializedName("quantity")
    var quantity = 0
}
