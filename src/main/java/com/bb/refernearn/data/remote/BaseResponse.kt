/*
 * Gson-mapped reply envelope: a numeric status, message text and a typed, nullable results
 * payload.
 */
package com.bb.refernearn.data.remote

import com.google.gson.annotations.SerializedName

class BaseResponse<T> {
    @SerializedName("status")
    val status = 0

    @SerializedName("message")
    val msg: String? = null

    @SerializedName("results")
    val results: T? = null
}
