/*
 * Wraps each subscription-related remote request behind a connectivity check, so callers get
 * exactly one callback whether or not anything is sent. Every method follows the same path. When
 * CommonUtils reports internet through the application context, it builds the request from the
 * shared apiService and enqueues it, with the caller's WebserviceCallback wrapped in an
 * APIServiceCallback. Otherwise it skips the network and calls the callback directly on the
 * calling thread, passing a freshly constructed APIResponseData whose only field set is statusCode
 * 100.
 */
package com.bralefen.app.v2.subscribe.repository

import com.bralefen.app.App
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.APIService
import com.bralefen.app.v2.data.remote.APIServiceCallback
import com.bralefen.app.v2.data.remote.APIServiceClientAdapter
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.subscribe.model.Frequency
import com.bralefen.app.v2.subscribe.model.SubscribeProduct
import com.bralefen.app.v2.subscribe.model.SubscriptionSuccess
import com.bralefen.app.v2.subscribe.model.UserCoupon
import com.bralefen.app.v2.subscription.dto.TimeSlotRequestDto
import com.bralefen.app.v2.subscription.dto.TimeSlotsByDcDto

import java.util.ArrayList

/**
 * Holds no state besides the service reference, so one instance can serve any number of concurrent
 * requests, each with its own callback.
 */
class ApiRepository {
    private val apiService: APIService
    init {
        // Taken once at construction from the APIServiceClientAdapter singleton, so every method
        // of this instance uses the same service object.
        apiService = APIServiceClientAdapter.getInstance().apiService
    }


    /**
     * Sends a promotion name for one customer and product. The result, or the offline response
     * with status 100, reaches apiServiceCallback.
     */
    fun applyPromocode(
        producttype: String, promotionname: String,
        customerid: String,
        productid: Long,
        apiServiceCallback: WebserviceCallback<APIResponseData<UserCoupon>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            val listCall =
                apiService.applyPromocode(producttype, promotionname, customerid, productid)
            listCall.enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            // In the offline case the callback fires before this method returns, so the caller's
            // handler runs inside the caller's own call.
            val apiResponseData = APIResponseData<UserCoupon>()
            apiResponseData.statusCode = 100
            apiServiceCallback.onWebResponse(apiResponseData)
        }
    }

    /**
     * Here productId is a String, while applyPromocode takes it as a Long, so callers must convert
     * between the two.
     */
    fun getCoupons(uID: String, productId: String, webserviceCallback:WebserviceCallback<APIResponseData<ArrayList<UserCoupon>>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            val listCall =
                apiService.getCustomerCoupons(uID, productId)
            listCall.enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<ArrayList<UserCoupon>>()
            apiResponseData.statusCode = 100
            webserviceCallback.onWebResponse(apiResponseData)
        }
    }


    /**
     * Takes no request parameters; only the callback decides what happens with the frequency list.
     */
    fun getFrequencies(apiServiceCallback: WebserviceCallback<APIResponseData<ArrayList<Frequency>>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            val listCall =
                apiService.getFrequencies()
            listCall.enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val apiResponseData = APIResponseData<ArrayList<Frequency>>()
            apiResponseData.statusCode = 100
            apiServiceCallback.onWebResponse(apiResponseData)
        }
    }

    /**
     * Passes the whole request DTO unchanged to getTimeSlotsbyDcId.
     */
    fun getTimeSlotAfterDate(
        timeSlotRequestDto: TimeSlotRequestDto,
        apiServiceCallback: WebserviceCallback<APIResponseData<TimeSlotsByDcDto>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            val listCall =
                apiService.getTimeSlotsbyDcId(timeSlotRequestDto)
            listCall.enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val apiResponseData = APIResponseData<TimeSlotsByDcDto>()
            apiResponseData.statusCode = 100
            apiServiceCallback.onWebResponse(apiResponseData)
        }
    }

    /**
     * All eight address values are Strings passed by position, so swapping two of them still
     * compiles and sends the wrong fields.
     */
    fun subscriptionForOtherAddress(
        customerId: String,
        productId: String,
        flatNo: String,
        block: String,
        societyName: String,
        areaName: String,
        cityName: String,
        pinCode: String,
        apiServiceCallback: WebserviceCallback<APIResponseData<Any>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            val listCall =
                apiService.subscribeProductForOtherAddress(
                    customerId,
                    productId,
                    flatNo,
                    block,
                    societyName,
                    areaName,
                    cityName,
                    pinCode
                )
            listCall.enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val apiResponseData = APIResponseData<Any>()
            apiResponseData.statusCode = 100
            apiServiceCallback.onWebResponse(apiResponseData)
        }
    }


    /**
     * Sends the whole SubscribeProduct body. The SubscriptionSuccess result, or the offline
     * status-100 response, goes to apiServiceCallback.
     */
    fun subscriptionOfProduct(
        subscriptionProduct: SubscribeProduct,
        apiServiceCallback: WebserviceCallback<APIResponseData<SubscriptionSuccess>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            val listCall =
                apiService.subscribeProduct(subscriptionProduct)
            listCall.enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val apiResponseData = APIResponseData<SubscriptionSuccess>()
            apiResponseData.statusCode = 100
            apiServiceCallback.onWebResponse(apiResponseData)
        }
    }
}
