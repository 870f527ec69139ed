/*
 * Each of four billing-history requests follows the same route: a connectivity check through
 * CommonUtils.isInternetAvailable with the app context, then one of two paths. When online, the
 * matching APIService call is queued with an APIServiceCallback that wraps the caller's
 * WebserviceCallback. When offline, the caller gets an APIResponseData at once, with only
 * statusCode set to 100. Either way the caller's callback is the single place results arrive. The
 * methods share only the APIService taken at construction, and they can be called in any order.
 */
package com.bralefen.app.v2.wallet.repository

import com.bralefen.app.App
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.APIService
import com.bralefen.app.v2.data.remote.APIServiceCallback
import com.bralefen.app.v2.data.remote.APIServiceClientAdapter
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.wallet.model.BillingHistory
import com.bralefen.app.v2.wallet.model.BillingHistoryOrderDetails
import com.bralefen.app.v2.wallet.model.BillingHistoryRechargeDetails
import java.util.ArrayList

class BillingHistoryRepository {

    /**
     * Set once in init from APIServiceClientAdapter.getInstance(), so every request in this class
     * goes through this one service object.
     */
    private var apiService: APIService

    init {
        apiService = APIServiceClientAdapter.getInstance().apiService
    }

    /**
     * startDate, endDate and customerId reach the service unchanged and in that order. Nothing
     * here checks their format, so callers must pass them already formatted.
     */
    fun getBillingHistory(startDate: String, endDate: String, customerId: String, webserviceCallback: WebserviceCallback<APIResponseData<ArrayList<BillingHistory>>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getBillingHistory(startDate, endDate,customerId)
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<ArrayList<BillingHistory>>()
            // Only statusCode is set on this offline answer, so handlers should check statusCode
            // before reading any payload.
            apiResponseData.statusCode = 100

            webserviceCallback.onWebResponse(apiResponseData)
        }
    }

    fun getOrderDetails(txnId: String, type: String, webserviceCallback: WebserviceCallback<APIResponseData<ArrayList<BillingHistoryOrderDetails>>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getOrderDetails(txnId, type)
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<ArrayList<BillingHistoryOrderDetails>>()
            apiResponseData.statusCode = 100

            webserviceCallback.onWebResponse(apiResponseData)
        }
    }

    /**
     * The payload is a single BillingHistoryRechargeDetails, not a list as in getOrderDetails. The
     * offline response is typed to match this callback.
     */
    fun getRechargeDetails(txnId: String, type: String, webserviceCallback: WebserviceCallback<APIResponseData<BillingHistoryRechargeDetails>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getRechargeDetails(txnId, type)
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<BillingHistoryRechargeDetails>()
            apiResponseData.statusCode = 100

            webserviceCallback.onWebResponse(apiResponseData)
        }
    }

    /**
     * The callback is typed with Any, so the caller learns only whether the send went through,
     * from the status fields.
     */
    fun sendBillToUser(customerId: String, date: String, email: String, webserviceCallback: WebserviceCallback<APIResponseData<Any>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.sendBillToUser(customerId,date,email)
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<Any>()
            apiResponseData.statusCode = 100

            webserviceCallback.onWebResponse(apiResponseData)
        }
    }
}
