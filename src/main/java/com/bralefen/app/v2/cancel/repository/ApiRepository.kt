package com.bralefen.app.v2.cancel.repository

import com.bralefen.app.App
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.cancel.model.CancelOrderDto
import com.bralefen.app.v2.cancel.model.CancelOrderReasonsDto
import com.bralefen.app.v2.cancel.model.CancelReasonDto
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.APIService
import com.bralefen.app.v2.data.remote.APIServiceCallback
import com.bralefen.app.v2.data.remote.APIServiceClientAdapter
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct

/**
 * Api Repository for handling api calls of all cancellation related stuffs
 */
class ApiRepository {
    /**
     * Assigned in the init block, which runs during construction, so every public call finds it
     * set.
     */
    private lateinit var apiService: APIService

    /**
     * Call the backend service to get reasons list
     * @param apiServiceCallback : api response
     * @return None
     */
    fun getCancelReasonsList(apiServiceCallback: WebserviceCallback<APIResponseData<ArrayList<CancelReasonDto>>>) {
        // The connectivity check runs before any request is built, so an offline device never
        // sends anything. In that case the callback is invoked synchronously on the caller's
        // thread, with only the status code set and no body.
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            val apiServiceCall = apiService.getUnsubscribeReasons()
            // The request is enqueued to run asynchronously, and its result reaches
            // apiServiceCallback through the APIServiceCallback wrapper. The offline branch below
            // instead calls back immediately.
            apiServiceCall.enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val apiResponseData: APIResponseData<ArrayList<CancelReasonDto>> = APIResponseData()
            // 100: no internet connection
            apiResponseData.statusCode = 100
            apiServiceCallback.onWebResponse(apiResponseData)
        }
    }

    /**
     * Call the backend service to get order cancellation reasons list
     * @param type
     * @return None
     */
    fun getCancelOrderReasonsList(type: String, apiServiceCallback: WebserviceCallback<APIResponseData<ArrayList<CancelOrderReasonsDto>>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // type is passed to the service unchanged. These reasons have their own DTO, separate
            // from the subscription reasons.
            val apiServiceCall = apiService.getOrderCancelReasons(type)
            apiServiceCall.enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val apiResponseData: APIResponseData<ArrayList<CancelOrderReasonsDto>> = APIResponseData()
            // Same offline code as getCancelReasonsList, so callers can treat every method here
            // alike.
            apiResponseData.statusCode = 100
            apiServiceCallback.onWebResponse(apiResponseData)
        }
    }

    /**
     * Call the backend service to remove a specific product from the list
     * @param cancelOrderDto : Cancel order details
     * @param apiServiceCallback : Api response
     * @return None
     */
    fun cancelOrder(cancelOrderDto: CancelOrderDto, apiServiceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<Any>>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // A cancellation is sent through the removeProduct endpoint, with the whole
            // CancelOrderDto as the request.
            val apiServiceCall = apiService.removeProduct(cancelOrderDto)
            apiServiceCall.enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val apiResponseData: APIResponseData<APIResponseDataProduct<Any>> = APIResponseData()
            apiResponseData.statusCode = 100
            apiServiceCallback.onWebResponse(apiResponseData)
        }
    }

    /**
     * Call the backend service to unsubscribe a subscription
     * @param custId      : customer id for the user
     * @param subId       : subscription id
     * @param reason      : reason to cancel
     * @param apiServiceCallback : api response
     * @return None
     */
    fun deleteSubscription(custId: String, subId: String, reason: String, apiServiceCallback: WebserviceCallback<APIResponseData<Any>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            val apiServiceCall = apiService.deleteSubscription(custId, subId, reason)
            apiServiceCall.enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val apiResponseData: APIResponseData<Any> = APIResponseData()
            apiResponseData.statusCode = 100
            apiServiceCallback.onWebResponse(apiResponseData)
        }
    }

    /**
     * Constructor for the Api Repository
     */
    init {
        // Every repository takes its service from the same APIServiceClientAdapter instance rather
        // than building its own client.
        apiService = APIServiceClientAdapter.getInstance(
            
        ).apiService
    }
}
