/*
 * Drives the wallet recharge and payment flows. Each request method turns on the progress
 * indicator, hands the call to WalletRepository or CartAPIRepository with an anonymous callback,
 * and turns progress off when the response arrives. It then publishes the response on its own
 * event LiveData, which screens read through the matching observe method. Most failures go only to
 * notifyNetworkError, but fund-to-wallet status, create-transaction and top-up order responses are
 * also published on failure, so their observers must check isSuccessFul. Some callbacks add caller
 * data to the response before publishing it, and the Javelin top-up uses a separate
 * success/failure callback and holder.
 */
package com.bralefen.app.v2.wallet.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.torsalix.bb2coreModule.webservices.ApiResponseBB2
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2
import com.torsalix.bb2coreModule.webservices.MutableEventLiveDataBB2
import com.torsalix.bb2coreModule.webservices.model.ErrorData
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.cart.model.Topup
import com.bralefen.app.v2.cart.model.TopupResponse
import com.bralefen.app.v2.cart.respository.CartAPIRepository
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User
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
import com.bralefen.app.v2.wallet.repository.WalletRepository

import `in`.dortarix.hypersdk.data.DortarixResponseHandler

class WalletViewModel(app: Application) : BaseViewModel(app) {
    /**
     * Declared lateinit, so reading it before a caller assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mEvent: String
    /**
     * Both repositories are created once per view model instance and shared by every request
     * method below.
     */
    private val walletRepository = WalletRepository()
    private val cartAPIRepository = CartAPIRepository()
    /**
     * There is one private event stream per request, so only this class sets values; screens get
     * each stream through the matching observe method.
     */
    private val mCustomerDetailsLiveData = EventLiveData<APIResponseData<User>>()
    private val mRechargeSummaryLiveData = EventLiveData<APIResponseData<Summary>>()
    private val mEaseBuzzHashLiveData = EventLiveData<APIResponseData<APIResponseDataProduct<EaseBuzz>>>()
    private val mRechargeSuccessStatusLiveData = EventLiveData<APIResponseData<RechargeData>>()
    private val mRechargeFailureStatusLiveData = EventLiveData<APIResponseData<RechargeData>>()
    private val mPostAppRatingLiveData = EventLiveData<APIResponseData<Any>>()
    private val mFetchAppRatingLiveData = EventLiveData<APIResponseData<AppRatingResponse>>()
    private val mChoosePaymentGatewayLiveData = EventLiveData<APIResponseData<APIResponseDataProduct<ChoosePaymentGateway>>>()
    private val mFetchSdkParamsLiveData = EventLiveData<APIResponseData<APIResponseDataProduct<FetchSdkParamsResponse>>>()
    /**
     * This stream has the same payload type as mFetchSdkParamsLiveData but is a separate stream,
     * so observers of SDK params never receive create-transaction results.
     */
    private val mCreateTransactionLiveData = EventLiveData<APIResponseData<APIResponseDataProduct<FetchSdkParamsResponse>>>()
    private val mFundWalletStatusLiveData = EventLiveData<APIResponseData<APIResponseDataProduct<FundWalletResponse>>>()
    private val mPreInitLiveData = EventLiveData<APIResponseData<APIResponseDataProduct<PreInitResponse>>>()
    private val mPlaceOrderLiveData = EventLiveData<APIResponseData<APIResponseDataProduct<TopupResponse>>>()

    /**
     * This uses the BB2 wrapper instead of EventLiveData because the Javelin call reports success
     * and failure through posts, not through an APIResponseData flag.
     */
    private val mPlaceOrderLiveDataJavelin =
        MutableEventLiveDataBB2<TopupResponse>()




    /**
     * Each observe method returns the private field itself, so every observer shares one stream
     * per request type.
     */
    fun observeCustomerDetails() = mCustomerDetailsLiveData


    fun observeRechargeSummary() = mRechargeSummaryLiveData


    fun observeEaseBuzzHash() = mEaseBuzzHashLiveData


    fun observeRechargeSuccessLiveData() = mRechargeSuccessStatusLiveData


    fun observeRechargeFailureLiveData() = mRechargeFailureStatusLiveData


    /**
     * This overrides a BaseViewModel member, so code in the base class can reach the rating-post
     * stream.
     */
    override fun observePostAppRatingLiveData(): EventLiveData<APIResponseData<Any>> = mPostAppRatingLiveData


    fun observeFetchAppRatingLiveData() = mFetchAppRatingLiveData


    fun observeChoosePaymentGatewayLiveData() = mChoosePaymentGatewayLiveData


    fun observeFetchSdkParamsLiveData() = mFetchSdkParamsLiveData


    fun observeCreateTransactionLiveData() = mCreateTransactionLiveData


    fun observeFundToWalletStatusLiveData() = mFundWalletStatusLiveData


    fun observePreInit() = mPreInitLiveData


    fun observePlaceOrder() = mPlaceOrderLiveData

    /**
     * Exposes only the inner MutableLiveData, so observers unwrap each ApiResponseBB2 to tell a
     * posted success from a posted failure.
     */
    fun observePlaceOrderJavelin(): MutableLiveData<ApiResponseBB2<TopupResponse>> =
        mPlaceOrderLiveDataJavelin.mutableLiveData



    fun fetchCustomerDetails(
        customerId: String,
        mobile: String,
        isForceRefresh: Boolean,
        type: Int,
        fetchPaymentDetails: Boolean
    ) {
        // Progress is shown before the request, and the callback hides it before branching, so it
        // clears on both success and failure.
        updateProgress(true)
        walletRepository.fetchCustomerDetails(customerId, mobile, isForceRefresh,
            object : WebserviceCallback<APIResponseData<User>> {


                public override fun onWebResponse(apiResponseData: APIResponseData<User>) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        // type and fetchPaymentDetails are not passed to the repository; they are
                        // stored on the returned User so the observer can tell which purpose this
                        // fetch served. If data is null, nothing is tagged but the response is
                        // still published.
                        apiResponseData.data?.apiType = type
                        apiResponseData.data?.fetchPaymentDetails = fetchPaymentDetails
                        mCustomerDetailsLiveData.setValue(apiResponseData)
                    } else {
                        // Failed lookups are not published, so observers of customer details only
                        // ever see successful responses.
                        notifyNetworkError(apiResponseData)

                    }

                }

            })
    }


    /**
     * Loads the recharge summary for one customer; only a successful response reaches
     * mRechargeSummaryLiveData.
     */
    fun fetchRechargeSummary(customerId: String) {
        updateProgress(true)
        walletRepository.fetchRechargeSummary(customerId, object : WebserviceCallback<APIResponseData<Summary>> {

            public override fun onWebResponse(apiResponseData: APIResponseData<Summary>) {
                updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    mRechargeSummaryLiveData.setValue(apiResponseData)
                } else {
                    notifyNetworkError(apiResponseData)
                }

            }


        })
    }


    /**
     * Fetches SDK parameters for the given request; failures go only to notifyNetworkError, so the
     * observer sees successes alone.
     */
    fun fetchSdkParams(request: FetchSdkParamsRequest) {
        updateProgress(true)
        walletRepository.fetchSdkParams(request, object :
            WebserviceCallback<APIResponseData<APIResponseDataProduct<FetchSdkParamsResponse>>> {


            public override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<FetchSdkParamsResponse>>) {
                updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    mFetchSdkParamsLiveData.setValue(apiResponseData)
                } else {
                    notifyNetworkError(apiResponseData)

                }

            }


        })


    }


    fun fundToWalletStatus(request: FundWalletRequest) {
        updateProgress(true)
        walletRepository.fundToWalletStatus(request, object :
            WebserviceCallback<APIResponseData<APIResponseDataProduct<FundWalletResponse>>> {


            public override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<FundWalletResponse>>) {
                updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    mFundWalletStatusLiveData.setValue(apiResponseData)
                } else {
                    // On failure the response is published before the error is reported, so the
                    // observer receives both outcomes and must check isSuccessFul itself.
                    mFundWalletStatusLiveData.setValue(apiResponseData)
                    notifyNetworkError(apiResponseData)

                }

            }


        })


    }


    /**
     * Takes no arguments and publishes only a successful response listing the gateway choice.
     */
    fun choosePaymentGateway() {
        updateProgress(true)
        walletRepository.choosePaymentGateway(object :
            WebserviceCallback<APIResponseData<APIResponseDataProduct<ChoosePaymentGateway>>> {


            public override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<ChoosePaymentGateway>>) {
                updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    mChoosePaymentGatewayLiveData.setValue(apiResponseData)
                } else {
                    notifyNetworkError(apiResponseData)

                }

            }


        })


    }

    /**
     * dortarixResponseHandler may be null and is not sent to the server; it only travels back to
     * the observer on the response.
     */
    fun createTransaction(request: CreateTransactionRequest, dortarixResponseHandler: DortarixResponseHandler?) {
        updateProgress(true)
        walletRepository.createTransaction(request, object :
            WebserviceCallback<APIResponseData<APIResponseDataProduct<FetchSdkParamsResponse>>> {


            public override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<FetchSdkParamsResponse>>) {
                updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    // The handler is attached only on success, so a failed response reaches
                    // observers with no handler set.
                    apiResponseData.handler = dortarixResponseHandler
                    mCreateTransactionLiveData.setValue(apiResponseData)
                } else {
                    // As with fund-to-wallet status, failures are published too, and
                    // notifyNetworkError runs after the observer has been given the value.
                    mCreateTransactionLiveData.setValue(apiResponseData)
                    notifyNetworkError(apiResponseData)

                }

            }


        })


    }


    /**
     * Sends the EaseBuzz data to be hashed; only a successful response is published on
     * mEaseBuzzHashLiveData.
     */
    fun generateEaseBuzzHash(data: EaseBuzz) {
        updateProgress(true)
        walletRepository.generateEaseBuzzHash(data, object :
            WebserviceCallback<APIResponseData<APIResponseDataProduct<EaseBuzz>>> {

            public override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<EaseBuzz>>) {
                updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    mEaseBuzzHashLiveData.setValue(apiResponseData)
                } else {
                    notifyNetworkError(apiResponseData)

                }

            }


        })


    }


    /**
     * Reports a failed payment; mRechargeFailureStatusLiveData receives the response only if
     * reporting that failure succeeded.
     */
    fun getPaymentFailureStatus(data: EasebuzzResponse) {
        updateProgress(true)
        walletRepository.getPaymentFailureStatus(data, object :
            WebserviceCallback<APIResponseData<RechargeData>> {

            public override fun onWebResponse(paymentResponseData: APIResponseData<RechargeData>) {
                updateProgress(false)

                if (paymentResponseData.isSuccessFul) {
                    mRechargeFailureStatusLiveData.setValue(paymentResponseData)
                } else {
                    notifyNetworkError(paymentResponseData)

                }

            }

        })
    }


    fun getPaymentSuccessStatus(data: EasebuzzResponse) {
        updateProgress(true)

        walletRepository.getPaymentSuccessStatus(data, object :
            WebserviceCallback<APIResponseData<RechargeData>> {

            public override fun onWebResponse(paymentResponseData: APIResponseData<RechargeData>) {
                updateProgress(false)

                // The !! chain throws NullPointerException before anything is published if the
                // response data, its result or the request amount is null.
                if (paymentResponseData.isSuccessFul) {
                    // Copy the requested amount onto the recharge result
                    paymentResponseData.data!!.result!!.amount = data.amount!!.toDouble()
                    // Observers of recharge success therefore read the amount the caller sent, not
                    // whatever the server returned in that field.
                    mRechargeSuccessStatusLiveData.setValue(paymentResponseData)
                } else {
                    notifyNetworkError(paymentResponseData)

                }

            }

        })
    }

    /**
     * walletResponse is not sent with the order; it is attached to the response so the observer
     * gets the earlier wallet result together with the order outcome.
     */
    fun placeTopupOrder(request: Topup, walletResponse: FundWalletResponse?) {
        updateProgress(true)
        cartAPIRepository.placeTopupOrder(request, object : WebserviceCallback<APIResponseData<APIResponseDataProduct<TopupResponse>>> {

            public override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<TopupResponse>>) {
                updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    val orderPlaceData = apiResponseData.data
                    // The original Topup is copied onto results so the observer can see what was
                    // ordered. If data or results is null, this step is skipped and the response
                    // is still published.
                    orderPlaceData?.let { orderPlaced ->
                        val topupData = orderPlaced.results
                        topupData?.request =request
                    }

                    // walletResponse is attached even when data is null, so observers always
                    // receive it on success.
                    apiResponseData.walletResponse = walletResponse
                    mPlaceOrderLiveData.setValue(apiResponseData)
                } else {
                    // Failures are reported and then published with walletResponse attached, so
                    // the observer can react to a failed order using the same wallet data.
                    notifyNetworkError(apiResponseData)
                    apiResponseData.walletResponse = walletResponse
                    mPlaceOrderLiveData.setValue(apiResponseData)

                }
            }


        })
    }

    /**
     * This Javelin variant takes no wallet response and skips the APIResponseData wrapper, posting
     * straight into the BB2 holder.
     */
    fun placeTopupOrderJavelin(request: Topup) {
        updateProgress(true)
        cartAPIRepository.placeTopupOrderJavelin(request, object : BBNetworkCallbackBB2<TopupResponse>() {
            // t is nullable and is posted as-is, so a success can carry a null TopupResponse.
            override fun onSuccess(t: TopupResponse?) {
                updateProgress(false)
                mPlaceOrderLiveDataJavelin.postSuccess(t)
            }

            // httpErrorCode is dropped; observers receive only errorBean, which may itself be
            // null.
            override fun onFailure(httpErrorCode: Int, errorBean: ErrorData?) {
                updateProgress(false)
                mPlaceOrderLiveDataJavelin.postFailure(errorBean)
            }
        })
    }

    /**
     * Runs the pre-init request; only a successful PreInitResponse is published, and failures go
     * to notifyNetworkError.
     */
    fun preInit(request: PreInitRequest) {
        updateProgress(true)
        walletRepository.preInit(request, object : WebserviceCallback<APIResponseData<APIResponseDataProduct<PreInitResponse>>> {

            public override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<PreInitResponse>>) {
                updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    mPreInitLiveData.setValue(apiResponseData)
                } else {
                    notifyNetworkError(apiResponseData)
                }

            }


        })
    }

    /**
     * Delegates to the BaseViewModel cart-clearing method with no request or progress handling
     * here.
     */
    fun clearCartProducts() = clearAllCartProducts()





    /**
     * Unlike the other requests, this one neither toggles progress nor calls notifyNetworkError;
     * every response, failed or not, is published, so the observer must check isSuccessFul.
     */
    fun fetchAppRating(memberID: String) {
        walletRepository.fetchAppRating(memberID, object :
            WebserviceCallback<APIResponseData<AppRatingResponse>> {

            public override fun onWebResponse(apiResponseData: APIResponseData<AppRatingResponse>) {
                mFetchAppRatingLiveData.setValue(apiResponseData)
            }


        })
    }
}
