/*
 * Holds a payment result whose JSON keys Gson maps onto nullable string properties through
 * @SerializedName. Several keys differ from the Kotlin names, so the annotation, not the property
 * name, decides what gets filled, and every value, numeric ones included, stays a string or null.
 */
package com.bralefen.app.v2.wallet.model

import com.google.gson.annotations.SerializedName

class EasebuzzResponse {
    /**
     * Filled from the key mihpayid, not easepayid. Renaming the property is harmless, but changing
     * the annotation breaks the mapping.
     */
    @SerializedName("mihpayid")
     var easepayid: String?=null
    @SerializedName("mode")
     var mode: String?=null
    @SerializedName("status")
     var status: String?=null
    @SerializedName("unmappedstatus")
     var unmappedStatus: String?=null
    @SerializedName("key")
    var key: String?=null
    @SerializedName("txnid")
    var txnid: String?=null
    /**
     * Amounts and percentages arrive as strings, so callers must parse them and handle null or
     * unparseable text themselves.
     */
    @SerializedName("amount")
    var amount: String?=null
    @SerializedName("addedon")
    var addedOn: String?=null
    @SerializedName("productinfo")
    var productInfo: String?=null
    /**
     * Read from the all-lowercase key firstname.
     */
    @SerializedName("firstname")
    var fname: String?=null
    @SerializedName("email")
    var email: String?=null
    @SerializedName("payment_source")
    var paymentSource: String?=null
    @SerializedName("PG_TYPE")
    var pgtype: String?=null
    @SerializedName("bank_ref_num")
    var bankRefNum: String?=null
    @SerializedName("bankcode")
    var bankCode: String?=null
    @SerializedName("error")
    var error: String?=null
    @SerializedName("error_msg")
    var errorMsg: String?=null
    @SerializedName("cardnum")
    var cardNumber: String?=null
    @SerializedName("name_on_card")
    var nameOnCard: String?=null
    @SerializedName("cardCategory")
    var cardCategory: String?=null
    @SerializedName("card_type")
    var cardtype: String?=null
    @SerializedName("deduction_percentage")
    var deductionPercent: String?=null
    @SerializedName("issuing_bank")
    var issuingBank: String?=null
    @SerializedName("cash_back_percentage")
    var cashbackPercent: String?=null
    @SerializedName("net_amount_debit")
    var netAmountDebit: String?=null
    @SerializedName("hash")
    var hash: String?=null
    @SerializedName("udf1")
    var udf1: String?=null
    @SerializedName("udf2")
    var udf2: String?=null
    @SerializedName("udf3")
    var udf3: String?=null
    @SerializedName("phone")
    var phone: String?=null
}
