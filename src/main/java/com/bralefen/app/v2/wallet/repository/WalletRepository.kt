/*
 * Runs the wallet top-up and payment flow against the APIService: gateway choice, transaction
 * creation, SDK parameters, hash generation, fund status, payment outcome, recharge summary,
 * customer details and app rating. Most methods check connectivity, queue the service call with an
 * APIServiceCallback around the caller's WebserviceCallback, and when offline answer before
 * returning with an APIResponseData whose statusCode is 100. fetchAppRating and postAppRating have
 * no offline branch. Many payloads are nested as APIResponseDataProduct inside APIResponseData,
 * and each offline response is built with the same nesting so its type matches the callback.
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
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.wallet.model.AppRatingRequest
import com.bralefen.app.v2.wallet.model.AppRatingResponse
import com.bralefen.app.v2.wallet.model.ChoosePaymentGateway
import com.bralefen.app.v2.wallet.model.CreateTransactionRequest
import com.bralefen.app.v2.wallet.model.EaseBuzz
import com.bralefen.app.v2.wallet.model.EasebuzzResponse
import com.bralefen.app.v2.wallet.model.FetchSdkParamsRequest
import com.bralefen.app.v2.wallet.model.FetchSdkParamsResponse
import com.bralefen.app.v2.wallet.model.FundWalletRequest
import com.bralefen.app.v2.wallet.model.FundWalletResponse
import com.bralefen.app.v2.wallet.model.PreInitRequest
import com.bralefen.app.v2.wallet.model.PreInitResponse
import com.bralefen.app.v2.wallet.model.RechargeData
import com.bralefen.app.v2.wallet.model.Summary

class WalletRepository {

    /**
     * Assigned once in init, so all calls in one repository share this service instance.
     */
    private var apiService: APIService

    init {
        apiService = APIServiceClientAdapter.getInstance().apiService
    }

    /**
     * Takes no input. The gateway choice comes back wrapped twice, and the offline response
     * repeats that nesting to fit the callback type.
     */
    fun choosePaymentGateway(webserviceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<ChoosePaymentGateway>>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.choosePaymentGateway()
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<APIResponseDataProduct<ChoosePaymentGateway>>()
            apiResponseData.statusCode = 100

            webserviceCallback.onWebResponse(apiResponseData)
        }
    }

    /**
     * createTransaction and fetchSdkParams both deliver
     * APIResponseDataProduct<FetchSdkParamsResponse>, so one handler type can serve either call.
     */
    fun createTransaction(request: CreateTransactionRequest, webserviceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<FetchSdkParamsResponse>>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.createTransaction(request)
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<APIResponseDataProduct<FetchSdkParamsResponse>>()
            apiResponseData.statusCode = 100

            webserviceCallback.onWebResponse(apiResponseData)
        }
    }

    /**
     * There is no offline branch here. Without a connection no request is sent and the callback is
     * never invoked, so callers must not wait on it.
     */
    fun fetchAppRating(memberID: String, webserviceCallback: WebserviceCallback<APIResponseData<AppRatingResponse>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getAppRatingStatus(memberID).enqueue(APIServiceCallback(webserviceCallback))
        }
    }

    /**
     * Utils.formatLoginRequest merges customerId, mobile and isForceRefresh into one request body.
     * Offline, the callback receives statusCode 100 and no User set by this code.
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

    fun fetchRechargeSummary(customerId: String, webserviceCallback: WebserviceCallback<APIResponseData<Summary>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getRechargeSummary(customerId)
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<Summary>()
            apiResponseData.statusCode = 100

            webserviceCallback.onWebResponse(apiResponseData)
        }
    }

    fun fetchSdkParams(request: FetchSdkParamsRequest, webserviceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<FetchSdkParamsResponse>>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.fetchSdkParams(request)
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<APIResponseDataProduct<FetchSdkParamsResponse>>()
            apiResponseData.statusCode = 100

            webserviceCallback.onWebResponse(apiResponseData)
        }
    }

    /**
     * The request goes to the service method fetchFundToWalletStatus, whose name differs from this
     * method's, which matters when tracing the endpoint.
     */
    fun fundToWalletStatus(request: FundWalletRequest, webserviceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<FundWalletResponse>>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.fetchFundToWalletStatus(request)
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<APIResponseDataProduct<FundWalletResponse>>()
            apiResponseData.statusCode = 100

            webserviceCallback.onWebResponse(apiResponseData)
        }
    }

    /**
     * EaseBuzz is both the request and the reply type. The result arrives as the EaseBuzz inside
     * the reply's APIResponseDataProduct.
     */
    fun generateEaseBuzzHash(data: EaseBuzz, webserviceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<EaseBuzz>>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.getEaseBuzzHashKey(data)
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<APIResponseDataProduct<EaseBuzz>>()
            apiResponseData.statusCode = 100

            webserviceCallback.onWebResponse(apiResponseData)
        }
    }

    /**
     * getPaymentFailureStatus and getPaymentSuccessStatus both take an EasebuzzResponse and yield
     * RechargeData. They differ only in the service method called, so the caller must pick the one
     * that fits the outcome.
     */
    fun getPaymentFailureStatus(data: EasebuzzResponse, webserviceCallback: WebserviceCallback<APIResponseData<RechargeData>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.fetchRechargeFailureStatus(data)
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<RechargeData>()
            apiResponseData.statusCode = 100

            webserviceCallback.onWebResponse(apiResponseData)
        }
    }

    fun getPaymentSuccessStatus(data: EasebuzzResponse, webserviceCallback: WebserviceCallback<APIResponseData<RechargeData>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.fetchRechargeSuccessStatus(data)
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<RechargeData>()
            apiResponseData.statusCode = 100

            webserviceCallback.onWebResponse(apiResponseData)
        }
    }

    /**
     * Like fetchAppRating, this does nothing offline: no request is sent and the callback is never
     * reached.
     */
    fun postAppRating(data: AppRatingRequest, webserviceCallback: WebserviceCallback<APIResponseData<Any>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.postAppRating(data).enqueue(APIServiceCallback(webserviceCallback))
        }
    }

    /**
     * The PreInitRequest is sent unchanged. The reply nests PreInitResponse in
     * APIResponseDataProduct inside APIResponseData.
     */
    fun preInit(request: PreInitRequest, webserviceCallback: WebserviceCallback<APIResponseData<APIResponseDataProduct<PreInitResponse>>>) {
        if (CommonUtils.isInternetAvailable(App.getsContext())) {
            apiService.preInit(request)
                .enqueue(APIServiceCallback(webserviceCallback))
        } else {
            val apiResponseData = APIResponseData<APIResponseDataProduct<PreInitResponse>>()
            apiResponseData.statusCode = 100

            webserviceCallback.onWebResponse(apiResponseData)
        }
    }
}
