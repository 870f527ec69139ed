/*
 * Holds a JSON response of payment parameters: merchant and client ids, the transaction id,
 * amount, customer details, a signature with its payload, end URLs, a fallback flag, mandate data
 * and an auto-recharge flag. Gson fills it by the serialized names, and it can be passed between
 * Android components as a Parcelable.
 */
package com.bralefen.app.v2.wallet.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.bralefen.app.v2.wallet.model.emandate.DortaRixMandateResponse
import kotlinx.android.parcel.Parcelize

@Parcelize
class FetchSdkParamsResponse(
    @SerializedName("merchant_id")
    var merchantId: String? = "",
    @SerializedName("client_id")
    var clientId: String? = "",
    @SerializedName("bb_txn_id")
    var bbTxnId: String? = "",
    @SerializedName("amount")
    var amount: Int? = 0,
    @SerializedName("customer_phone")
    var customerMobile: String? = "",
    @SerializedName("env")
    var environment: String? = "",
    @SerializedName("signature")
    var signature: String? = "",
    @SerializedName("order_details")
    var orderDetails: String? = "",
    @SerializedName("customer_id")
    var customerID: String? = "",
    @SerializedName("service")
    var service: String? = "",
    @SerializedName("merchant_key_id")
    var merchantKeyId: String? = "",
    @SerializedName("end_url")
    var endUrlList: ArrayList<String>? = ArrayList(),
    @SerializedName("signature_payload")
    var signaturePayload: String? = "",

    @SerializedName("fallback")
    var fallback: Boolean? = false,

    @SerializedName("mandate")
    var mandate: DortaRixMandateResponse?,

    @SerializedName("auto_setup_recharge")
    var autoRechargeSetup: Boolean?
) : Parcelable
