/*
 * Runs the thank-you screen's network requests and exposes their results as EventLiveData. Each
 * request method calls updateProgress(true) and then calls a repository: ThankYouRepository,
 * WalletRepository or ApiRepository. In the callback it hides progress, then either posts the
 * response to its LiveData or passes a failed one to notifyNetworkError. Screens get results by
 * observing the objects returned by the accessor methods at the end.
 */
package com.bralefen.app.v2.thankyou.viewmodel

import android.app.Application

import com.bralefen.app.v2.address.repository.ApiRepository
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.thankyou.model.Cashback
import com.bralefen.app.v2.thankyou.repository.ThankYouRepository
import com.bralefen.app.v2.wallet.model.FetchSdkParamsRequest
import com.bralefen.app.v2.wallet.model.FetchSdkParamsResponse
import com.bralefen.app.v2.wallet.model.PreInitRequest
import com.bralefen.app.v2.wallet.model.PreInitResponse
import com.bralefen.app.v2.wallet.repository.WalletRepository

import okhttp3.RequestBody

class ThankYouViewModel(app: Application) : BaseViewModel(app) {
    /**
     * Created with the ViewModel, so one repository instance serves every cashback and
     * customer-details call for its lifetime.
     */
    private val thankYouAPIRepository: ThankYouRepository = ThankYouRepository()
    /**
     * Used here only by updateUserDetails.
     */
    var mApiRepository: ApiRepository = ApiRepository()

    private val walletRepository = WalletRepository()
    /**
     * Each EventLiveData below is written only from the callback of its matching request.
     */
    private val mCashbackLiveData = EventLiveData<APIResponseData<Cashback>>()
    private val mCustomerDetailsLiveData = EventLiveData<APIResponseData<User>>()
    /**
     * Public and mutable, unlike the other LiveData fields; updateUserDetailsResponse returns this
     * same object.
     */
    var mApiUpdateUserDetailsLiveData = EventLiveData<APIResponseData<APIResponseDataProduct<User>>>()
    private val mFetchSdkParamsLiveData =
        EventLiveData<APIResponseData<APIResponseDataProduct<FetchSdkParamsResponse>>>()
    private val mPreInitLiveData = EventLiveData<APIResponseData<APIResponseDataProduct<PreInitResponse>>>()

    /**
     * method to fetch cashback amount
     */
    fun fetchCashbackData(customerId: String) {
        // Progress is turned on before the request, and the callback turns it off for every
        // response, including the immediate offline reply.
        updateProgress(true)
        thankYouAPIRepository.fetchCashbackDate(
            customerId,
            object : WebserviceCallback<APIResponseData<Cashback>> {
                override fun onWebResponse(apiResponseData: APIResponseData<Cashback>) {
                    updateProgress(false)
                    // Only a successful response is posted; a failure goes to notifyNetworkError
                    // and leaves mCashbackLiveData unchanged.
                    if (apiResponseData!!.isSuccessFul)
                        mCashbackLiveData.value = apiResponseData
                    else
                        notifyNetworkError(apiResponseData)
                }
            })
    }

    /**
     * method to fetch customer details
     */
    fun fetchCustomerDetails(customerId: String, mobile: String, isForceRefresh: Boolean) {
        updateProgress(true)
        // Follows the same success and failure split as fetchCashbackData; isForceRefresh is
        // passed through into the request body.
        thankYouAPIRepository.fetchCustomerDetails(
            customerId,
            mobile,
            isForceRefresh,
            object : WebserviceCallback<APIResponseData<User>> {
                override fun onWebResponse(apiResponseData: APIResponseData<User>) {
                    updateProgress(false)
                    if (apiResponseData!!.isSuccessFul)
                        mCustomerDetailsLiveData.value = apiResponseData
                    else
                        notifyNetworkError(apiResponseData)
                }
            })
    }

    /**
     * method to fetchSdkParams
     */
    fun fetchSdkParams(request: FetchSdkParamsRequest){
        updateProgress(true)
        return walletRepository.fetchSdkParams(request, object :
            WebserviceCallback<APIResponseData<APIResponseDataProduct<FetchSdkParamsResponse>>> {
            override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<FetchSdkParamsResponse>>) {
                updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    mFetchSdkParamsLiveData.value = apiResponseData
                } else {
                    // Unlike the other requests, a failed response is posted here as well, so
                    // observers of observeFetchSdkParamsLiveData receive failures too and must
                    // check isSuccessFul themselves.
                    mFetchSdkParamsLiveData.value = apiResponseData
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }

    fun preInit(request: PreInitRequest){
        updateProgress(true)
        return walletRepository.preInit(request, object : WebserviceCallback<APIResponseData<APIResponseDataProduct<PreInitResponse>>> {
            override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<PreInitResponse>>) {
                updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    // Only successful pre-init responses reach mPreInitLiveData; failures go only
                    // to notifyNetworkError.
                    mPreInitLiveData.value = apiResponseData
                } else {
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }

    /**
     * method to update user details
     */
    fun updateUserDetails(requestBody: RequestBody, apiCall: Int, isLoaderNeed : Boolean) {
        // When isLoaderNeed is false, no progress is shown, yet the callback still calls
        // updateProgress(false) for every response.
        if (isLoaderNeed)
            updateProgress(true)
        mApiRepository.updateCustomerInfo(requestBody, object : WebserviceCallback<APIResponseData<APIResponseDataProduct<User>>> {
            override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<User>>) {
                updateProgress(false)
                if (apiResponseData!!.isSuccessFul) {
                    // apiCall is stamped onto the result's apiType so that a single observer can
                    // tell which update finished. The safe calls skip this step when data or
                    // results is null, and the response is still posted.
                    apiResponseData.data?.results?.apiType = apiCall
                    mApiUpdateUserDetailsLiveData.value = apiResponseData
                } else {
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }

    /**
     * The accessors return the LiveData objects themselves, so screens observe the same instances
     * that the callbacks write.
     */
    fun observeCashbackLiveData(): EventLiveData<APIResponseData<Cashback>>{
        return mCashbackLiveData
    }

    fun observeCustomerDetails(): EventLiveData<APIResponseData<User>>{
        return mCustomerDetailsLiveData
    }

    fun observeFetchSdkParamsLiveData(): EventLiveData<APIResponseData<APIResponseDataProduct<FetchSdkParamsResponse>>> {
        return mFetchSdkParamsLiveData
    }

    fun updateUserDetailsResponse(): EventLiveData<APIResponseData<APIResponseDataProduct<User>>> {
        return mApiUpdateUserDetailsLiveData
    }

}
