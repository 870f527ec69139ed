/*
 * Puts a connectivity check in front of each cart-related API call. When CommonUtils reports a
 * network, the matching APIService call is enqueued. Otherwise the caller is answered at once and
 * no request is made. All calls share one APIService, taken from the APIServiceClientAdapter
 * singleton when the repository is built. Most methods wrap their WebserviceCallback in an
 * APIServiceCallback and report being offline with an APIResponseData whose statusCode is 100.
 * placeTopupOrderJavelin instead hands its BBNetworkCallbackBB2 straight to enqueue. Replies can
 * therefore arrive synchronously (offline) or later (online), and callers must handle both.
 */
package com.bralefen.app.v2.cart.respository

import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2
import com.torsalix.bb2coreModule.webservices.model.ErrorData
import com.bralefen.app.App
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.utils.Utils
import com.bralefen.app.v2.cart.model.TimeSlotCapacityRequest
import com.bralefen.app.v2.cart.model.TimeSlotList
import com.bralefen.app.v2.cart.model.TimeslotRequest
import com.bralefen.app.v2.cart.model.Timeslots
import com.bralefen.app.v2.cart.model.Topup
import com.bralefen.app.v2.cart.model.TopupResponse
import com.bralefen.app.v2.constants.AppConstants
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.APIService
import com.bralefen.app.v2.data.remote.APIServiceCallback
import com.bralefen.app.v2.data.remote.APIServiceClientAdapter
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.CustomerHold
import com.bralefen.app.v2.home.model.DeliveryInfoData
import com.bralefen.app.v2.home.model.User

class CartAPIRepository {
    private var apiService: APIService

    /**
     * Fetched once per repository instance, and every method below uses this same service.
     */
    init {
        apiService = APIServiceClientAdapter.getInstance().apiService
    }

    /**
     * The reply comes through webserviceCallback, either from the enqueued call or, when offline,
     * before this method returns.
     */
    fun placeTopupOrder(request: Topup, webserviceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<TopupResponse>>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {

            apiService.placeTopupOrder(request).enqueue(APIServiceCallback(webserviceCallback))
        } else {
            // Offline marker: a new APIResponseData with only statusCode 100 set here, so callers
            // can tell that no request went out.
            val apiResponseData = APIResponseData<APIResponseDataProduct<TopupResponse>>()
            apiResponseData.statusCode = 100
            webserviceCallback.onWebResponse(apiResponseData)
        }
    }

    /**
     * When offline, no request is made and bbNetworkCallbackBB2 gets onFailure with code 1000 at
     * once, before this method returns.
     */
    fun placeTopupOrderJavelin(request: Topup, bbNetworkCallbackBB2: BBNetworkCallbackBB2<TopupResponse>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // The callback is passed to enqueue directly, with no APIServiceCallback wrapper.
            apiService.placeTopupOrderjavelin(request).enqueue(bbNetworkCallbackBB2)
        } else {
            bbNetworkCallbackBB2.onFailure(1000, ErrorData(1000, AppConstants.APP_NO_INTERNET, AppConstants.APP_NO_INTERNET))
        }
    }

    fun fetchSlots(request: TimeSlotCapacityRequest, webserviceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<TimeSlotList>>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.fetchTimeSlots(request).enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<APIResponseDataProduct<TimeSlotList>>()
            apiResponseData.statusCode = 100
            webserviceCallback.onWebResponse(apiResponseData)
        }
    }

    /**
     * Unlike fetchSlots, the Timeslots result is wrapped only in APIResponseData, not in
     * APIResponseDataProduct.
     */
    fun fetchSlotsByDc(request: TimeslotRequest, webserviceCallback: WebserviceCallback<APIResponseData<Timeslots>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.fetchTimeSlotsByDc(request).enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<Timeslots>()
            apiResponseData.statusCode = 100
            webserviceCallback.onWebResponse(apiResponseData)
        }
    }

    /**
     * type is forwarded unchanged to fetchDeliveryInformation.
     */
    fun fetchDeliveryInformationData(type: Int, webserviceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<DeliveryInfoData>>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.fetchDeliveryInformation(type).enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<APIResponseDataProduct<DeliveryInfoData>>()
            apiResponseData.statusCode = 100
            webserviceCallback.onWebResponse(apiResponseData)
        }
    }


    fun fetchCustomerBalance(customerId: String, webserviceCallback: WebserviceCallback<APIResponseData<CustomerHold>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // The request goes to isCustomerOnHold and yields a CustomerHold, whatever the method
            // name suggests.
            apiService.isCustomerOnHold(customerId).enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<CustomerHold>()
            apiResponseData.statusCode = 100
            webserviceCallback.onWebResponse(apiResponseData)
        }
    }

    fun fetchCustomerDetails(customerId: String, mobile: String, isForceRefresh: Boolean,
                             webserviceCallback: WebserviceCallback<APIResponseData<User>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // Utils.formatLoginRequest builds the request argument from the id, mobile and refresh
            // flag.
            apiService.getCustomerDetails(Utils.formatLoginRequest(customerId, mobile, isForceRefresh)).enqueue(APIServiceCallback(webserviceCallback))
        } else {
            // Same offline shape as the other methods: status 100, delivered synchronously.
            val apiResponseData = APIResponseData<User>()
            apiResponseData.statusCode = 100
            webserviceCallback.onWebResponse(apiResponseData)
        }
    }

}
