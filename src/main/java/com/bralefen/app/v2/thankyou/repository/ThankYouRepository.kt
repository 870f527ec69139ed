/*
 * Issues the cashback and customer-details requests through the APIService taken from
 * APIServiceClientAdapter, and hands each result to the caller's WebserviceCallback. Each method
 * first checks connectivity. When online, it enqueues the call wrapped in an APIServiceCallback.
 * When offline, it skips the network and calls back at once, on the calling thread, with an empty
 * response whose statusCode is 100.
 */
package com.bralefen.app.v2.thankyou.repository

import com.bralefen.app.App
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.utils.Utils
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.APIService
import com.bralefen.app.v2.data.remote.APIServiceCallback
import com.bralefen.app.v2.data.remote.APIServiceClientAdapter
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.thankyou.model.Cashback

class ThankYouRepository {
    private val apiService: APIService

    init {
        val apiServiceAdapter = APIServiceClientAdapter
            .getInstance()
        apiService = apiServiceAdapter.apiService
    }

    fun fetchCashbackDate(
        customerId: String,
        webserviceCallback: WebserviceCallback<APIResponseData<Cashback>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext()))
            apiService.getCashBackData(customerId)
                .enqueue(APIServiceCallback(webserviceCallback))
        else {
            val cashback = APIResponseData<Cashback>()
            // 100 is the status callers receive in place of a server reply when there is no
            // connection; no data is set on this response.
            cashback.statusCode = 100
            webserviceCallback.onWebResponse(cashback)
        }
    }


    fun fetchCustomerDetails(
        customerId: String,
        mobile: String,
        isForceRefresh: Boolean,
        webserviceCallback: WebserviceCallback<APIResponseData<User>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // Utils.formatLoginRequest builds the request body from the id, the mobile number and
            // the force-refresh flag.
            apiService.getCustomerDetails(
                Utils.formatLoginRequest(
                    customerId,
                    mobile,
                    isForceRefresh
                )
            ).enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val user = APIResponseData<User>()
            user.statusCode = 100
            webserviceCallback.onWebResponse(user)
        }
    }
}
