/*
 * Wraps the login-flow calls: registering a mobile number, validating an OTP, creating a visitor
 * from a device id and fetching customer details. Each method checks connectivity first; online it
 * enqueues the API call with the caller's WebserviceCallback wrapped in APIServiceCallback,
 * offline it calls back immediately with a response carrying statusCode 100. The methods share
 * only the API service, so the order of the login flow is left to callers.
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
import com.bralefen.app.v2.login.model.CustomerEntry
import com.bralefen.app.v2.login.model.ValidateOTP
import com.bralefen.app.v2.login.model.VisitorDataResponse
import com.bralefen.app.v2.login.model.VisitorEntryRequest

class LoginRepository {

    private val apiService: APIService =
        APIServiceClientAdapter.getInstance().apiService

    fun registerUser(
        mobile: String,
        isAndroid: Boolean,
        webserviceCallback: WebserviceCallback<APIResponseData<CustomerEntry>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // The two middle arguments are always empty strings; only mobile and isAndroid vary
            // between calls.
            apiService.registerUser(
                mobile,
                "",
                "", isAndroid
            ).enqueue(APIServiceCallback(webserviceCallback))
        } else {
            // 100 signals that no internet connection is available
            val responseData: APIResponseData<CustomerEntry> = APIResponseData()
            responseData.statusCode = 100
            // Runs before registerUser returns, so callers cannot rely on setup that follows the
            // call having happened.
            webserviceCallback.onWebResponse(responseData)
        }

    }

    fun validateOtp(
        data: ValidateOTP,
        webserviceCallback: WebserviceCallback<APIResponseData<ValidateOTP>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // ValidateOTP is both the request body and the reply type, so the caller reads
            // server-set fields from the callback's response, not from data.
            apiService.validateOTP(data)
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val responseData: APIResponseData<ValidateOTP> = APIResponseData()
            responseData.statusCode = 100
            webserviceCallback.onWebResponse(responseData)
        }

    }

    fun createVisitor(
        data: VisitorEntryRequest,
        webserviceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<VisitorDataResponse>>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // The reply nests VisitorDataResponse inside APIResponseDataProduct, so callers unwrap
            // two levels to reach visitorEntryResponse.
            apiService.createVisitor(data)
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val responseData: APIResponseData<APIResponseDataProduct<VisitorDataResponse>> =
                APIResponseData()
            responseData.statusCode = 100
            webserviceCallback.onWebResponse(responseData)
        }
    }

    /**
     * Matches CustomerInformationRepository.fetchCustomerDetails line for line; a change to one
     * should be mirrored in the other to keep both callers alike.
     */
    fun fetchCustomerDetails(
        customerId: String,
        mobile: String,
        isForceRefresh: Boolean,
        webserviceCallback:
        WebserviceCallback<APIResponseData<User>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getCustomerDetails(
                Utils.formatLoginRequest(customerId, mobile, isForceRefresh)
            )
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val responseData: APIResponseData<User> = APIResponseData()
            responseData.statusCode = 100
            webserviceCallback.onWebResponse(responseData)
        }
    }
}
