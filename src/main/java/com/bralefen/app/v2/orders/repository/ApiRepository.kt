/*
 * Wraps the remote order, invoice, delivery-charge, server-date, customer and time-slot calls so
 * that each is sent only when the device has a connection, with its result reported through the
 * caller's WebserviceCallback. Online, a method asks the shared APIService for a Retrofit Call and
 * enqueues it wrapped in APIServiceCallback. Offline, it builds an empty APIResponseData with
 * status code 100 and calls back at once on the caller's thread. Only the order-history request is
 * kept, in callOrders, so a newer page request can cancel the one still in flight.
 */
package com.bralefen.app.v2.orders.repository

import com.bralefen.app.App
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.utils.Utils
import com.bralefen.app.v2.cart.model.TimeslotRequest
import com.bralefen.app.v2.cart.model.Timeslots
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.APIService
import com.bralefen.app.v2.data.remote.APIServiceCallback
import com.bralefen.app.v2.data.remote.APIServiceClientAdapter
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.orders.model.DeliveryChargeList
import com.bralefen.app.v2.orders.model.OrderHistoryApiResult
import com.bralefen.app.v2.orders.model.OrderInvoice
import com.bralefen.app.v2.orders.model.ServerDate
import retrofit2.Call

class ApiRepository {
    /**
     * Taken once from the adapter's singleton in init, so every call from this instance goes
     * through the same service object.
     */
    var apiService: APIService
    /**
     * Holds the latest order-history call; it belongs to this instance, so only requests made
     * through this same repository can cancel each other.
     */
    var callOrders: Call<APIResponseDataProduct<OrderHistoryApiResult>>? = null
    init {
        apiService = APIServiceClientAdapter.getInstance().apiService
    }

    fun sendOrdersInvoice(
        date: String,
        customerId: String,
        apiServiceCallback: WebserviceCallback<APIResponseData<OrderInvoice>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.sendOrderInvoice(date, customerId)
                .enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            // No request is made here; the callback runs synchronously before this method returns,
            // so callers get their answer during the call itself.
            val apiResponseData = APIResponseData<OrderInvoice>()
            apiResponseData.statusCode = 100
            apiServiceCallback.onWebResponse(apiResponseData)
        }
    }

    fun getOrderHistory(
        customerId: String,
        date: String,
        listsize: Int,
        apiServiceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<OrderHistoryApiResult>>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // cancel the pending request before starting a new one
            if (callOrders != null) {
                // The cast only changes the static type; with generics erased, the same Call
                // object is the one cancelled.
                cancelCall(callOrders as Call<Any>)
            }
            // Replaced before enqueueing, so after this line callOrders refers to the newest
            // request; for example, asking again with a larger listsize drops the call for the
            // smaller one.
            callOrders = apiService.getOrderHistoryPagenation(customerId, date, listsize)
            callOrders!!.enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val apiResponseData = APIResponseData<APIResponseDataProduct<OrderHistoryApiResult>>()
            apiResponseData.statusCode = 100
            apiServiceCallback.onWebResponse(apiResponseData)
        }
    }
    fun fetchDeliveryCharge(
        customerId: String,
        webserviceCallback: WebserviceCallback<APIResponseData<DeliveryChargeList>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.fetchDeliveryCharge(customerId)
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<DeliveryChargeList>()
            apiResponseData.statusCode = 100
            webserviceCallback.onWebResponse(apiResponseData)
        }
    }

    fun getServerDate(apiServiceCallback: WebserviceCallback<APIResponseData<ServerDate>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getServerDate().enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val apiResponseData = APIResponseData<ServerDate>()
            apiResponseData.statusCode = 100
            apiServiceCallback.onWebResponse(apiResponseData)
        }
    }

    fun cancelCall(call: Call<Any>) {
        // Cancelling a call that has already finished does nothing; one that is still queued or
        // running is stopped, and Retrofit reports it through the failure path of the enqueued
        // callback.
        call.cancel()
    }

    fun getCustomerDetailsWithSession(
        userId: String,
        userMobileNumber: String,
        isForceRefresh: Boolean,
        apiServiceCallback: WebserviceCallback<APIResponseData<User>>,
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // The login body is built only on the online path, from the user id, mobile number and
            // force-refresh flag.
            val loginRequest =
                Utils.formatLoginRequest(userId, userMobileNumber, isForceRefresh)
            apiService.getCustomerDetailsWithSession(loginRequest)
                .enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val apiResponseData = APIResponseData<User>()
            apiResponseData.statusCode = 100
            apiServiceCallback.onWebResponse(apiResponseData)
        }
    }

    fun fetchSlotsByDc(
        request: TimeslotRequest,
        webserviceCallback: WebserviceCallback<APIResponseData<Timeslots>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.fetchTimeSlotsByDc(request)
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<Timeslots>()
            apiResponseData.statusCode = 100
            webserviceCallback.onWebResponse(apiResponseData)
        }
    }
}
