/*
 * Holds payment-form fields as nullable strings, all null until set: amount, contact details,
 * success and failure URLs, a hash, a key, product info, a transaction id and five user-defined
 * slots, mapped to JSON by Gson.
 */
package com.bralefen.app.v2.wallet.model

import com.google.gson.annotations.SerializedName

class PayU {
    @SerializedName("amount")
    var amount: String? = null

    @SerializedName("emailId")
    var emailId: String? = null

    @SerializedName("firstName")
    var firstName: String? = null

    @SerializedName("furl")
    var furl: String? = null

    @SerializedName("hash")
    var hash: String? = null

    @SerializedName("key")
    var key: String? = null

    @SerializedName("phone")
    var phone: String? = null

    @SerializedName("productInfo")
    var productInfo: String? = null

    @SerializedName("surl")
    var surl: String? = null

    @SerializedName("txnid")
    var txnid: String? = null

    @SerializedName("udf1")
    var udf1: String? = null

    @SerializedName("udf2")
    var udf2: String? = null

    var udf3: String? = null
    var udf4: String? = null
    var udf5: String? = null

}
