/*
 * Loads customer details and sends reserve-money requests. Each method first checks connectivity.
 * When online it queues the APIService call with an APIServiceCallback wrapping the caller's
 * WebserviceCallback. When offline it hands the callback an APIResponseData carrying statusCode
 * 100 and nothing else set here, before the method returns. The APIService is fetched once in init
 * and shared by all three methods.
 */
package com.bralefen.app.v2.wallet.repository

import com.bralefen.app.App
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.utils.Utils
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.APIService
import com.bralefen.app.v2.data.remote.APIServiceCallback
import com.bralefen.app.v2.data.remote.APIServiceClientAdapter
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.wallet.model.ReserveMoney

class ReserveMoneyRepository {

    private var apiService: APIService

    init {
        apiService = APIServiceClientAdapter.getInstance().apiService
    }

    /**
     * customerId, mobile and isForceRefresh are folded by Utils.formatLoginRequest into the single
     * request body that getCustomerDetails takes. The flag travels inside that body and does not
     * change any branch in this method.
     */
    fun fetchCustomerDetails(customerId: String, mobile: String, isForceRefresh: Boolean, webserviceCallback: WebserviceCallback<APIResponseData<User>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getCustomerDetails(Utils.formatLoginRequest(customerId, mobile, isForceRefresh))
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<User>()
            apiResponseData.statusCode = 100

            webserviceCallback.onWebResponse(apiResponseData)
        }
    }

    /**
     * reserveData is sent as given. The callback expects a ReserveMoney back inside
     * APIResponseData.
     */
    fun putReserveAmount(reserveData: ReserveMoney, webserviceCallback: WebserviceCallback<APIResponseData<ReserveMoney>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.putReserveAmount(reserveData)
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<ReserveMoney>()
            apiResponseData.statusCode = 100

            webserviceCallback.onWebResponse(apiResponseData)
        }
    }

    fun revertReserveAmount(reserveData: ReserveMoney, webserviceCallback: WebserviceCallback<APIResponseData<ReserveMoney>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.putReserveAmount(reserveData)
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<ReserveMoney>()
            apiResponseData.statusCode = 100

            webserviceCallback.onWebResponse(apiResponseData)
        }
    }
}
