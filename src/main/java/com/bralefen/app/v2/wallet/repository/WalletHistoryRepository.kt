/*
 * Fetches wallet recharge history and lists, edits and deletes mandates. Two callback styles meet
 * here. History uses WebserviceCallback wrapped in APIServiceCallback. The mandate calls use
 * ApiCallback wrapped in ApiCallbackParser. All four methods check connectivity first and, when
 * offline, answer before returning with an APIResponseData whose statusCode is 100. The APIService
 * is taken once in init and shared by every method.
 */
package com.bralefen.app.v2.wallet.repository

import com.bralefen.app.App
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.APIService
import com.bralefen.app.v2.data.remote.APIServiceCallback
import com.bralefen.app.v2.data.remote.APIServiceClientAdapter
import com.bralefen.app.v2.data.remote.ApiCallback
import com.bralefen.app.v2.data.remote.ApiCallbackParser
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.wallet.model.WalletHistoryRequest
import com.bralefen.app.v2.wallet.model.WalletHistoryResponse
import com.bralefen.app.v2.wallet.model.emandate.EditMandateResponse
import com.bralefen.app.v2.wallet.model.emandate.MandateHistoryResponse
import com.bralefen.app.v2.wallet.model.emandate.MandateRequest

class WalletHistoryRepository {

    private var apiService: APIService

    init {
        apiService = APIServiceClientAdapter.getInstance().apiService
    }

    /**
     * The whole WalletHistoryRequest goes to getWalletHistory in one call, and the offline answer
     * is typed to WalletHistoryResponse to match the callback.
     */
    fun getWalletRechargeHistory(request: WalletHistoryRequest, webserviceCallback: WebserviceCallback<APIResponseData<WalletHistoryResponse>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getWalletHistory(request)
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<WalletHistoryResponse>()
            apiResponseData.statusCode = 100

            webserviceCallback.onWebResponse(apiResponseData)
        }
    }

    /**
     * Offline, onResponse receives null as its first argument and an APIResponseData<Any?> as its
     * second. Mandate handlers must therefore accept that null and a payload not typed to
     * MandateHistoryResponse.
     */
    fun fetchMandateList(webserviceCallback: ApiCallback<MandateHistoryResponse>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.fetchMandateList().enqueue(ApiCallbackParser(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<Any?>()
            apiResponseData.statusCode = 100

            webserviceCallback.onResponse(null, apiResponseData)
        }
    }

    fun editMandate(request: MandateRequest, webserviceCallback: ApiCallback<EditMandateResponse>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.editMandate(request).enqueue(ApiCallbackParser(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<Any?>()
            apiResponseData.statusCode = 100

            webserviceCallback.onResponse(null, apiResponseData)
        }
    }

    /**
     * mandateId is sent as is. The reply is parsed into EditMandateResponse, the same type
     * editMandate uses, so one handler type can serve both.
     */
    fun deleteMandate(mandateId: String, webserviceCallback: ApiCallback<EditMandateResponse>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.deleteMandate(mandateId).enqueue(ApiCallbackParser(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<Any?>()
            apiResponseData.statusCode = 100

            webserviceCallback.onResponse(null, apiResponseData)
        }
    }

}
