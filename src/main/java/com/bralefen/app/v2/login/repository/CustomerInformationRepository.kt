/*
 * Sends customer-details fetches and customer-info updates to the API service, each guarded by a
 * connectivity check. Online, the call is enqueued and APIServiceCallback relays its result to the
 * caller's WebserviceCallback; offline, the callback runs at once on the calling thread with a
 * bare response whose statusCode is 100. Callers must handle both paths in the same onWebResponse.
 */
package com.bralefen.app.v2.login.repository

import com.bralefen.app.App
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.utils.Utils
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.APIService
import com.bralefen.app.v2.data.remote.APIServiceCallback
import com.bralefen.app.v2.data.remote.APIServiceClientAdapter
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User
import okhttp3.RequestBody

class CustomerInformationRepository {

    private val apiService: APIService =
        APIServiceClientAdapter.getInstance().apiService

    fun fetchCustomerDetails(
        customerId: String,
        mobile: String,
        isForceRefresh: Boolean,
        webserviceCallback:
        WebserviceCallback<APIResponseData<User>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // Utils.formatLoginRequest packs the id, mobile and force-refresh flag into the single
            // argument getCustomerDetails takes.
            apiService.getCustomerDetails(
                Utils.formatLoginRequest(customerId, mobile, isForceRefresh)
            )
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            // 100 signals that no internet connection is available
            val responseData: APIResponseData<User> = APIResponseData()
            responseData.statusCode = 100
            // This fires before fetchCustomerDetails returns, with only statusCode set on the
            // response.
            webserviceCallback.onWebResponse(responseData)
        }
    }

    fun postCustomerInformation(
        requestBody: RequestBody,
        apiServiceCallback:
        WebserviceCallback<APIResponseData<APIResponseDataProduct<User>>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // The caller-built RequestBody is sent as is; this repository adds nothing to it.
            apiService.updateCustomerInfo(requestBody)
                .enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            val responseData: APIResponseData<APIResponseDataProduct<User>> =
                APIResponseData()
            // Same offline code as fetchCustomerDetails, so one handler can treat failures of both
            // calls alike.
            responseData.statusCode = 100
            apiServiceCallback.onWebResponse(responseData)
        }

    }
}
