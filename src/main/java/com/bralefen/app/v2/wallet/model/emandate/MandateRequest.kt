/*
 * Builds the request bodies for mandate and wallet calls, with each property mapped by Gson's
 * SerializedName to a snake_case JSON key. Every property is nullable and defaults to null, so
 * this one class serves several calls that each fill a different subset. The companion factories
 * are the entry points: each sets only the fields its call uses and leaves the rest null. Values
 * pass through as given, with no checks.
 */
package com.bralefen.app.v2.wallet.model.emandate

import com.google.gson.annotations.SerializedName

/**
 * Property names and wire keys differ in places, such as bbTransactionId sent as bb_txn_id and
 * start as _start, so renaming a property leaves the JSON unchanged while editing a SerializedName
 * value changes the key sent.
 */
data class MandateRequest(
@SerializedName(value = "customer_id")
val customerId: String? = null,
@SerializedName(value = "txn_type")
val transactionType: String? = null,
@SerializedName(value = "mandate_flow")
val mandateFlow: Boolean? = null,
@SerializedName(value = "auto_recharge_amount")
val autoRechargeAmount: Int? = null,
@SerializedName(value = "min_balance_amount")
val minBalanceAmount: Int? = null,
@SerializedName(value = "amount")
val amount: Int? = null,
@SerializedName(value = "transaction_mode")
val transactionMode: String? = null,
@SerializedName(value = "bb_txn_id")
val bbTransactionId: String? = null,
@SerializedName(value = "mandate_id")
val mandateId: String? = null,
@SerializedName(value = "_start")
val start: Int? = null,
@SerializedName(value = "filter_by")
val filterBy: ArrayList<String>? = null,
) {
    companion object {
        fun listMandates(customerId: String): MandateRequest = MandateRequest(customerId = customerId)

        fun fetchMandateDetails(customerId: String, transactionType: String) =
            MandateRequest(customerId = customerId, transactionType = transactionType)

        /**
         * This is the only factory that leaves customerId null, so the mandate is identified by
         * mandateId alone.
         */
        fun deleteMandate(mandateId: String) = MandateRequest(mandateId = mandateId)

        /**
         * Named arguments keep the out-of-order parameters correct, and a null filterBy leaves
         * filter_by unset like the unused fields.
         */
        fun walletHistory(
            customerId: String,
            start: Int,
            mandateId: String,
            filterBy: ArrayList<String>?,
        ) = MandateRequest(customerId = customerId, mandateId = mandateId, start = start, filterBy = filterBy)

        /**
         * Sets six fields, leaving transactionMode, bbTransactionId, mandateId, start and filterBy
         * null.
         */
        fun fetchSdkParams(
            mandateFlow: Boolean,
            transactionType: String,
            autoRechargeAmount: Int,
            minBalanceAmount: Int,
            amount: Int,
            customerId: String,
        ) =
            MandateRequest(
                mandateFlow = mandateFlow,
                transactionType = transactionType,
                autoRechargeAmount = autoRechargeAmount,
                minBalanceAmount = minBalanceAmount,
                amount = amount,
                customerId = customerId,
            )

        /**
         * Only minBalanceAmount is carried, so autoRechargeAmount stays null in an edit request.
         */
        fun editMandate(
            mandateId: String,
            minBalanceAmount: Int,
            customerId: String,
        ) = MandateRequest(
            mandateId = mandateId,
            minBalanceAmount = minBalanceAmount,
            customerId = customerId,
        )

        fun createPaymentTransaction(
            customerId: String,
            amount: Int,
            transactionType: String,
            transactionMode: String,
            bbTransactionId: String,
        ) =
            MandateRequest(
                customerId = customerId,
                amount = amount,
                transactionType = transactionType,
                transactionMode = transactionMode,
                bbTransactionId = bbTransactionId,
            )

        /**
         * Mirrors createPaymentTransaction but sends mandateFlow instead of transactionType and
         * transactionMode.
         */
        fun addToWallet(
            amount: Int,
            bbTransactionId: String,
            customerId: String,
            mandateFlow: Boolean,
        ) =
            MandateRequest(
                amount = amount,
                bbTransactionId = bbTransactionId,
                customerId = customerId,
                mandateFlow = mandateFlow,
            )
    }
}
