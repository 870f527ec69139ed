/*
 * Sends each subscription request through one shared APIService, and every method follows the same
 * two-way path. If the internet check on the application context passes, the call is enqueued
 * wrapped in APIServiceCallback, and the caller's WebserviceCallback gets the result later,
 * asynchronously. If the check fails, no request is made: an empty APIResponseData with statusCode
 * 100 is handed to the callback at once, on the calling thread, before the method returns. So
 * callers see both outcomes through the same callback and must tell them apart by the response,
 * not by which path ran. Apart from the service reference, the repository keeps no state between
 * calls.
 */
package com.bralefen.app.v2.subscription.repository

import com.bralefen.app.App
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.APIService
import com.bralefen.app.v2.data.remote.APIServiceCallback
import com.bralefen.app.v2.data.remote.APIServiceClientAdapter
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.subscription.dto.CouponLiveDto
import com.bralefen.app.v2.subscription.dto.MySubscriptionApiResult
import com.bralefen.app.v2.subscription.dto.PermenentUpdateDto
import com.bralefen.app.v2.subscription.dto.Subscription
import com.bralefen.app.v2.subscription.dto.TempUpdateDto
import com.bralefen.app.v2.subscription.dto.TimeSlotRequestDto
import com.bralefen.app.v2.subscription.dto.TimeSlotsByDcDto

class ApiRepository {

    /**
     * Read once per repository instance from the adapter's singleton; every method below calls
     * through this reference.
     */
    private val apiService: APIService = APIServiceClientAdapter.getInstance().apiService

    fun getSubscriptionList(userId: String, listSize: Int, apiServiceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<MySubscriptionApiResult>>>) {
        if(CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getMySubscriptions(userId, listSize).enqueue(APIServiceCallback(apiServiceCallback))
        }
        else{
            // Offline branch: the response carries no payload, only statusCode 100. The callback
            // runs synchronously here, unlike the enqueued branch above.
            val data = APIResponseData<APIResponseDataProduct<MySubscriptionApiResult>>()
            data.statusCode = 100
            apiServiceCallback.onWebResponse(data)
        }
    }

    fun getTimeSlotAfterDate(timeSlotRequestDto: TimeSlotRequestDto, apiServiceCallback: WebserviceCallback<APIResponseData<TimeSlotsByDcDto>>) {
        if(CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getTimeSlotsbyDcId(timeSlotRequestDto).enqueue(APIServiceCallback(apiServiceCallback))
        }
        else{
            val data = APIResponseData<TimeSlotsByDcDto>()
            data.statusCode = 100
            apiServiceCallback.onWebResponse(data)
        }
    }

    /**
     * Differs from the temporary variant below only in the request DTO and the service endpoint;
     * both answer with APIResponseData<Subscription>.
     */
    fun modifySubscriptionPermenent(permenentUpdateDto: PermenentUpdateDto, apiServiceCallback: WebserviceCallback<APIResponseData<Subscription>>) {
        if(CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.updatePermanentSubscribedProduct(permenentUpdateDto).enqueue(APIServiceCallback(apiServiceCallback))

        }
        else{
            val data = APIResponseData<Subscription>()
            data.statusCode = 100
            apiServiceCallback.onWebResponse(data)
        }

    }

    fun modifySubscriptionTermporary(tempUpdateDto: TempUpdateDto, webserviceCallback: WebserviceCallback<APIResponseData<Subscription>>) {
        if(CommonUtils.isInternetAvailable(App.getsContext())){
            apiService.updateTemporarySubscribedProduct(tempUpdateDto).enqueue(APIServiceCallback(webserviceCallback))
        }else{
            val data = APIResponseData<Subscription>()
            data.statusCode = 100
            webserviceCallback.onWebResponse(data)
        }

    }

    /**
     * subscriptionId is nullable and goes to the service unchanged; the result type is Any, so
     * callers get no typed payload.
     */
    fun resumeSubscription(userId: String, subscriptionId: String?, webserviceCallback: WebserviceCallback<APIResponseData<Any>>) {
        if(CommonUtils.isInternetAvailable(App.getsContext())){
            apiService.resumeSubscribedProduct(userId, subscriptionId).enqueue(APIServiceCallback(webserviceCallback))
        }else{
            val data = APIResponseData<Any>()
            data.statusCode = 100
            webserviceCallback.onWebResponse(data)
        }
    }

    /**
     * As in resumeSubscription, a null subscriptionId is forwarded as is rather than rejected
     * here.
     */
    fun getCouponAvailabilityStatus(subscriptionId: String?, webserviceCallback: WebserviceCallback<APIResponseData<CouponLiveDto>>){
        if(CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.isCouponLive(subscriptionId).enqueue(APIServiceCallback(webserviceCallback))
        }
        else{
            val data = APIResponseData<CouponLiveDto>()
            data.statusCode = 100
            webserviceCallback.onWebResponse(data)
        }
    }

}
