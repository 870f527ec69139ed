/*
 * Sends the app's network requests through one shared API service, with one method per endpoint.
 * Each method first checks connectivity with CommonUtils.isInternetAvailable on the App context.
 * If the device is online, the method enqueues the call asynchronously and wraps the caller's
 * callback in APIServiceCallback or ApiCallbackParser. If it is offline, the method calls the
 * callback at once on the calling thread with an empty APIResponseData whose statusCode is 100.
 * Callers must therefore check statusCode before they read any data.
 */
package com.bralefen.app.v2.base

import android.util.Log
import com.bralefen.app.App
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.utils.Utils
import com.bralefen.app.v2.address.model.AddAddressRequest
import com.bralefen.app.v2.address.model.AddAddressResponse
import com.bralefen.app.v2.address.model.NotificationPrefRequest
import com.bralefen.app.v2.address.v2.model.FlatbedStatus
import com.bralefen.app.v2.address.v2.model.RequestServiceRequest
import com.bralefen.app.v2.cart.model.CartUpdateRequest
import com.bralefen.app.v2.cart.model.JavelinCartUpdateRequest
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.APIServiceCallback
import com.bralefen.app.v2.data.remote.APIServiceClientAdapter
import com.bralefen.app.v2.data.remote.ApiCallback
import com.bralefen.app.v2.data.remote.ApiCallbackParser
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.help.dto.ChatVisibilityDTO
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.ProductAPIResults
import com.bralefen.app.v2.home.model.ProductAPIResultsJavelin
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.login.model.TcpCustomerEntryRequest
import com.bralefen.app.v2.login.model.TcpResendOtpRequest
import com.bralefen.app.v2.login.model.TcpUpdateProfileRequest
import com.bralefen.app.v2.login.model.ValidateOTP
import com.bralefen.app.v2.wallet.model.emandate.EmandateResponse
import com.bralefen.app.v2.wallet.model.emandate.MandateRequest
import okhttp3.RequestBody

/**
 * Holds no per-request state, so one instance can serve any number of requests.
 */
class BaseAPIRepository {
    /**
     * Taken once from the APIServiceClientAdapter singleton; every method below issues its call on
     * this instance.
     */
    private val apiService = APIServiceClientAdapter.getInstance().apiService
    fun fetchCartProducts(
        request: CartUpdateRequest,
        webserviceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<ProductAPIResults>>>
    ) {
        // Connectivity is checked before each request, so the offline branch never touches the API
        // service.
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getCartProducts(request)
                .enqueue(APIServiceCallback(webserviceCallback))

        } else {
            // The offline result is a new APIResponseData with only statusCode set to 100. It
            // reaches the callback before this method returns, and its other fields stay as the
            // constructor leaves them.
            webserviceCallback.onWebResponse(APIResponseData<APIResponseDataProduct<ProductAPIResults>>().also {
                it.statusCode = 100
            })
        }
    }

    fun fetchCartProductsJavelin(
        request: JavelinCartUpdateRequest,
        webserviceCallback: WebserviceCallback<APIResponseData<ProductAPIResultsJavelin>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // Any exception from creating or enqueueing the call is caught and logged with its
            // stack trace under the dev_sam tag. In that case the callback is not invoked.
            try {
                apiService.getCartProductsJavelin(request)
                    .enqueue(APIServiceCallback(webserviceCallback))
            } catch (e: Exception) {
                Log.e("dev_sam", e.toString())
                Log.e("dev_sam", e.stackTraceToString())
            }
        } else {
            // Same offline result as fetchCartProducts, typed for the Javelin response.
            webserviceCallback.onWebResponse(APIResponseData<ProductAPIResultsJavelin>().also {
                it.statusCode = 100
            })
        }
    }

    fun fetchChatAvailability(
        apiServiceCallback: WebserviceCallback<APIResponseData<ChatVisibilityDTO>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // Takes no request body; the call's result alone decides chat visibility for the
            // caller.
            apiService.getChatAvailableResult().enqueue(APIServiceCallback(apiServiceCallback))

        } else {
            apiServiceCallback.onWebResponse(APIResponseData<ChatVisibilityDTO>().also {
                it.statusCode = 100
            })
        }
    }

    fun getFlatbedStatus(cityID: Int, apiServiceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<FlatbedStatus>>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // The endpoint takes the city ID as a string, so 42 is sent as "42".
            apiService.getFlatbedStatus(cityID.toString()).enqueue(APIServiceCallback(apiServiceCallback))
        } else {
            apiServiceCallback.onWebResponse(APIResponseData<APIResponseDataProduct<FlatbedStatus>>().also {
                it.statusCode = 100
            })
        }
    }

    /**
     * Unlike the other methods, this one takes an ApiCallback and wraps it in ApiCallbackParser
     * instead of APIServiceCallback.
     */
    fun fetchPaymentDetails(mandateRequest: MandateRequest, webserviceCallback: ApiCallback<EmandateResponse>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.fetchPaymentDetails(mandateRequest).enqueue(ApiCallbackParser(webserviceCallback))
        } else {
            // The offline result goes through onResponse with null as the first argument and the
            // statusCode 100 response as the second, so the callback must accept a null first
            // value.
            webserviceCallback.onResponse(null, APIResponseData<EmandateResponse>().also {
                it.statusCode = 100
            })
        }
    }

    fun addAddress(
        request: AddAddressRequest,
        apiServiceCallback:  WebserviceCallback<APIResponseData<APIResponseDataProduct<AddAddressResponse>>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // The response type is shared with addToRequestService, so both results are handled
            // through the same AddAddressResponse model.
            apiService.addAddress(request)
                .enqueue(APIServiceCallback(apiServiceCallback))

        } else {
            apiServiceCallback.onWebResponse(
                APIResponseData<APIResponseDataProduct<AddAddressResponse>>()
                    .also {
                        it.statusCode = 100
                    })
        }
    }

    fun fetchUserDetails(
        userId: String,
        userMobileNumber: String,
        isForceRefresh: Boolean,
        apiServiceCallback: WebserviceCallback<APIResponseData<User>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // Utils.formatLoginRequest packs the user ID, mobile number and force-refresh flag
            // into one request before it is sent to the session-based customer details endpoint.
            apiService.getCustomerDetailsWithSession(
                Utils.formatLoginRequest(
                    userId,
                    userMobileNumber,
                    isForceRefresh
                )
            )
                .enqueue(APIServiceCallback(apiServiceCallback))

        } else {

            apiServiceCallback.onWebResponse(
                APIResponseData<User>().also {
                    // The offline result carries no User, so callers must not assume data is
                    // present.
                    it.statusCode = 100
                })

        }
    }

    fun uploadProfileImage(
        requestBody: RequestBody,
        webserviceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<Any>>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // The caller builds the RequestBody, so the upload's content type and parts are set
            // outside this method.
            apiService.updateProfileImage(requestBody).enqueue(APIServiceCallback(webserviceCallback))
        } else {
            webserviceCallback.onWebResponse(APIResponseData<APIResponseDataProduct<Any>>().also {
                it.statusCode = 100
            })
        }
    }

    fun tcpRegisterUser(
        request: TcpCustomerEntryRequest,
        webserviceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<Any>>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // Registration is sent through the sendOtp endpoint, so registering a user and
            // requesting an OTP are the same call here.
            apiService.sendOtp(request).enqueue(APIServiceCallback(webserviceCallback))
        } else {
            webserviceCallback.onWebResponse(APIResponseData<APIResponseDataProduct<Any>>().also {
                it.statusCode = 100
            })
        }
    }

    fun validateOtp(
        data: ValidateOTP,
        webserviceCallback:
        WebserviceCallback<APIResponseData<ValidateOTP>>
    ) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // ValidateOTP is both the request sent and the type of the response data.
            apiService.validateOTP(data)
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            webserviceCallback.onWebResponse(
                APIResponseData<ValidateOTP>().also { it.statusCode = 100 })
        }
    }

    fun resendOtp(
        request: TcpResendOtpRequest,
        webserviceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<Any>>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // Handled the same way as tcpRegisterUser, but through the resend endpoint with its
            // own request type.
            apiService.resendOtp(request).enqueue(APIServiceCallback(webserviceCallback))
        } else {
            webserviceCallback.onWebResponse(APIResponseData<APIResponseDataProduct<Any>>().also {
                it.statusCode = 100
            })
        }
    }

    fun updateTcpProfile(
        request: TcpUpdateProfileRequest,
        webserviceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<Any>>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // Profile updates reuse the generic Any-typed response, so callers read only the
            // status fields.
            apiService.updateProfile(request).enqueue(APIServiceCallback(webserviceCallback))
        } else {
            webserviceCallback.onWebResponse(APIResponseData<APIResponseDataProduct<Any>>().also {
                it.statusCode = 100
            })
        }
    }

    fun  addToRequestService (
        requestServiceRequest: RequestServiceRequest,
        apiServiceCallback:
        WebserviceCallback<APIResponseData<APIResponseDataProduct<AddAddressResponse>>>
    ){
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // Shares AddAddressResponse with addAddress, so one handler can process both results.
            apiService.addToRequestService(requestServiceRequest)
                .enqueue(APIServiceCallback(apiServiceCallback))

        } else {
            apiServiceCallback.onWebResponse(
                APIResponseData<APIResponseDataProduct<AddAddressResponse>>()
                    .also {
                        it.statusCode = 100
                    })
        }
    }

    fun updateNotificationPrefs(
        request: NotificationPrefRequest,
        webserviceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<Any>>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            // Like the other Any-typed calls, success or failure has to be judged from the status
            // fields of the response.
            apiService.updateNotificationPrefs(request).enqueue(APIServiceCallback(webserviceCallback))
        } else {
            webserviceCallback.onWebResponse(APIResponseData<APIResponseDataProduct<Any>>().also {
                it.statusCode = 100
            })
        }
    }

}
