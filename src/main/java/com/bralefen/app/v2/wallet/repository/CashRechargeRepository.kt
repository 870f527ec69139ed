/*
 * Sends a cash recharge request and reads the server date, each behind a connectivity check.
 * Online calls are queued on the shared APIService with an APIServiceCallback around the caller's
 * callback. Offline calls answer before returning with an empty APIResponseData whose statusCode
 * is 100.
 */
package com.bralefen.app.v2.wallet.repository

import com.bralefen.app.App
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.APIService
import com.bralefen.app.v2.data.remote.APIServiceCallback
import com.bralefen.app.v2.data.remote.APIServiceClientAdapter
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.wallet.model.ServerDate

class CashRechargeRepository {
    private var apiService: APIService

    init {
        apiService = APIServiceClientAdapter.getInstance().apiService
    }

    /**
     * amount is an Int, and date and timeslot are strings passed through untouched. Nothing here
     * validates them or ties date to the value from getServerDate.
     */
    fun doCashRecharge(customerId: String, amount: Int, date : String, timeslot: String, webserviceCallback: WebserviceCallback<APIResponseData<Any>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.doCashRecharge(customerId, amount, date,timeslot)
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val mApiResponseData = APIResponseData<Any>()
            mApiResponseData.statusCode = 100

            webserviceCallback.onWebResponse(mApiResponseData)
        }
    }

    fun getServerDate(webserviceCallback: WebserviceCallback<APIResponseData<ServerDate>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getNewServerDate()
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val mApiResponseData = APIResponseData<ServerDate>()
            mApiResponseData.statusCode = 100

            webserviceCallback.onWebResponse(mApiResponseData)
        }
    }
}
