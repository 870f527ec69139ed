/*
 * Sends two kinds of request through one POBaseRepositoryBB2 and reports the results through event
 * holders, not return values. createPotentialOrder sends an address id and an optional QC flag,
 * while getDortaRixSdkParam sends a body that getSdkParamRequest builds from cached auth
 * parameters. Each call first posts a progress message, then the repository callback posts success
 * or failure to the same holder. Callers observe the two public properties to get the outcomes.
 */
package com.torsalix.bb2coreModule.viewmodel

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.torsalix.bb2coreModule.R
import com.torsalix.bb2coreModule.common.BBUtilsBB2
import com.torsalix.bb2coreModule.common.DataUtilBB2
import com.torsalix.bb2coreModule.entity.potentialorder.CreatePotentialOrderResponseBB2
import com.torsalix.bb2coreModule.model.juspayresponse.DortaRixSdkParamsResponse
import com.torsalix.bb2coreModule.potentialorder.POBaseRepositoryBB2
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2
import com.torsalix.bb2coreModule.webservices.MutableEventLiveDataBB2
import com.torsalix.bb2coreModule.webservices.model.ErrorData
import com.google.gson.JsonArray
import com.google.gson.JsonObject

open class DortaRixBaseViewModel(application: Application) : AndroidViewModel(application) {
    val context: Application = application
    private val poRepository = POBaseRepositoryBB2()
    private val createPotentialOrderLiveData: MutableEventLiveDataBB2<CreatePotentialOrderResponseBB2> =
        MutableEventLiveDataBB2()
    private val dortaRixSdkParamLiveData: MutableEventLiveDataBB2<DortaRixSdkParamsResponse?> =
        MutableEventLiveDataBB2()

    /**
     * Builds the JSON body for the SDK parameter request from auth data, the app version, and the
     * given transaction type and order list.
     */
    private fun getSdkParamRequest(
        txtType: String?,
        finalAmountForSdkPayable: Int,
        orderList: ArrayList<String>?
    ): JsonObject {
        val authParameters = AuthParametersBB2.getInstance(context)
        var mid = authParameters.mid
        // An empty member id makes the code reset the singleton, so that a fresh instance reads
        // the id again before the body is built.
        if (TextUtils.isEmpty(mid)) {
            AuthParametersBB2.reset()
            mid = AuthParametersBB2.getInstance(context).mid
        }
        val memberEmail = authParameters.memberEmail
        val jsonObject = JsonObject()
        jsonObject.addProperty("member_id", mid)
        jsonObject.addProperty(
            "app_version",
            DataUtilBB2.getAppVersionWithoutDebugOrBetaIndex()
        )
        jsonObject.addProperty("member_email", memberEmail)
        jsonObject.addProperty("channel", "mapi")
        // Amount is sent as a string and only when positive; getDortaRixSdkParam passes 0, so its
        // requests never carry an amount.
        if (finalAmountForSdkPayable > 0) {
            jsonObject.addProperty("amount", "" + finalAmountForSdkPayable)
        }

        val array = JsonArray()
        // The key is sent only for a non-empty list; a null or empty list leaves
        // purchased_txn_list out of the body.
        if (orderList != null && !orderList.isEmpty()) {
            for (s in orderList) array.add(s)

            jsonObject.add("purchased_txn_list", array)
        }
        // A null txtType is still written, as a JSON null, because Gson's addProperty stores
        // JsonNull for null values.
        jsonObject.addProperty("txn_type", txtType)
        jsonObject.addProperty("payment_method_locking", "")
        // This local hides the Application context property and holds the nested context object
        // that carries bb_version.
        val context = JsonObject()
        context.addProperty("bb_version", "2.0")
        jsonObject.add("context", context)
        return jsonObject
    }

    fun createPotentialOrder(memberAddressId: String?, isFromQc: Boolean) {
        val jsonObject = JsonObject()
        // is_qc appears only when the flag is true; when it is false the key is left out, not sent
        // as false.
        if (isFromQc) {
            jsonObject.addProperty("is_qc", true)
        }
        jsonObject.addProperty("member_address_id", memberAddressId)

        // Progress is posted before the request is queued, so observers can show the availability
        // message while the request runs.
        createPotentialOrderLiveData.postProgress(context.getString(R.string.checkingAvailability))
        poRepository.createPO(object : BBNetworkCallbackBB2<CreatePotentialOrderResponseBB2?>() {
            override fun onSuccess(response: CreatePotentialOrderResponseBB2?) {
                createPotentialOrderLiveData.postSuccess(response)
            }

            override fun onFailure(httpErrorCode: Int, errorData: ErrorData) {
                createPotentialOrderLiveData.postFailure(errorData)
            }
        }, jsonObject
        )
    }

    fun getDortaRixSdkParam(txnTypeCheckout: String, poList: ArrayList<String>) {
        dortaRixSdkParamLiveData.postProgress(context.getString(R.string.please_wait))
        poRepository.getDortaRixSdkParams(object :
            BBNetworkCallbackBB2<ApiResponseBB2<DortaRixSdkParamsResponse?>?>() {
            override fun onSuccess(apiResponseBB2: ApiResponseBB2<DortaRixSdkParamsResponse?>?) {
                // A missing wrapper and a missing responseData both end as a failure with null
                // error data, so observers must accept a null error.
                if (apiResponseBB2 != null && apiResponseBB2.responseData != null) {
                    dortaRixSdkParamLiveData.postSuccess(apiResponseBB2.responseData)
                } else {
                    dortaRixSdkParamLiveData.postFailure(null)
                }
            }

            override fun onFailure(httpErrorCode: Int, errorData: ErrorData) {
                dortaRixSdkParamLiveData.postFailure(errorData)
            }
        },
            getSdkParamRequest(txnTypeCheckout, 0, poList),
            "1",
            "bigbasket",
            BBUtilsBB2.getCurrentTime()
        )
    }

    /**
     * Returns the MutableLiveData behind the SDK-params holder, which receives the states that
     * getDortaRixSdkParam posts.
     */
    val dortaRixSDKParamsLiveData: MutableLiveData<ApiResponseBB2<DortaRixSdkParamsResponse?>>
        get() = dortaRixSdkParamLiveData.getMutableLiveData()

    /**
     * Returns the MutableLiveData behind the potential-order holder, which createPotentialOrder
     * feeds.
     */
    val potentialOrderLiveData: MutableLiveData<ApiResponseBB2<CreatePotentialOrderResponseBB2?>>
        get() = createPotentialOrderLiveData.getMutableLiveData()
}
