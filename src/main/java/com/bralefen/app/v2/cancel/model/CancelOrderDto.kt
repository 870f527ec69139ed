/*
 * Gson request body that ApiRepository.cancelOrder passes to the remove-product service call.
 */
package com.bralefen.app.v2.cancel.model

import com.google.gson.annotations.SerializedName

class CancelOrderDto {

    @SerializedName("id")
    var productId: Long = 0

    @SerializedName("comment_id")
    var mCommentID: Int = 0

    /**
     * Null until set, unlike the empty-string default in RemoveProductDto.
     */
    @SerializedName("comment")
    var mComment: String? = null

    @SerializedName("customer_id")
    var mUserID: String? = null

    @SerializedName("quantity")
    var quantity = 0
}
