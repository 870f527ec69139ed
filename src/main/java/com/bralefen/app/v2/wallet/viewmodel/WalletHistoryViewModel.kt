/*
 * Loads wallet recharge history, mandate history, mandate edit and cancel results, and a
 * minimum-balance list, and hands each result to the UI through its own EventLiveData. Each action
 * calls a repository with a callback. Progress is shown with updateProgress before the call and
 * hidden in the callback. A success value is posted to the matching LiveData, and an error goes to
 * notifyNetworkError. The minimum-balance list is read from SharedPrefSettings first and fetched
 * from the network only when forced or when the cached list is missing or empty. A fetched list is
 * then written back to that cache.
 */
package com.bralefen.app.v2.wallet.viewmodel

import android.app.Application

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bralefen.app.v2.base.BaseAPIRepository
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.ApiCallback
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.wallet.model.WalletHistoryRequest
import com.bralefen.app.v2.wallet.model.WalletHistoryResponse
import com.bralefen.app.v2.wallet.model.emandate.EditMandateResponse
import com.bralefen.app.v2.wallet.model.emandate.EmandateResponse
import com.bralefen.app.v2.wallet.model.emandate.MandateHistoryResponse
import com.bralefen.app.v2.wallet.model.emandate.MandateRequest
import com.bralefen.app.v2.wallet.repository.WalletHistoryRepository

class WalletHistoryViewModel(app: Application) : BaseViewModel(app) {

    /**
     * The WalletHistoryRepository instance serves the edit, delete, recharge-history and
     * mandate-list calls, while baseRepository serves only the payment-details call.
     */
    private val reserveMoneyRepository: WalletHistoryRepository
    private val baseRepository: BaseAPIRepository

    /**
     * These two are internal, so code in the same module can read them directly as well as through
     * their observe methods.
     */
    internal val mWalletHistoryLiveData: EventLiveData<APIResponseData<WalletHistoryResponse?>>
    internal val mMandateHistoryLiveData: EventLiveData<MandateHistoryResponse>
    /**
     * These three stay private and reach observers only through observeEditMandate,
     * observeCancelMandate and observeMinBalanceList.
     */
    private val mMandateEditLiveData: EventLiveData<EditMandateResponse>
    private val mMandateCancelLiveData: EventLiveData<EditMandateResponse>
    private val mMinBalanceListLiveData: EventLiveData<ArrayList<Int>?>

    init {
        reserveMoneyRepository = WalletHistoryRepository()
        baseRepository = BaseAPIRepository()
        mWalletHistoryLiveData = EventLiveData()
        mMandateHistoryLiveData = EventLiveData()
        mMandateEditLiveData = EventLiveData()
        mMandateCancelLiveData = EventLiveData()
        mMinBalanceListLiveData = EventLiveData()
    }

    fun observeWalletHistoryLiveData(): EventLiveData<APIResponseData<WalletHistoryResponse?>> {
        return mWalletHistoryLiveData
    }

    fun observeMandateHistoryLiveData(): EventLiveData<MandateHistoryResponse> {
        return mMandateHistoryLiveData
    }

    fun observeEditMandate(): EventLiveData<EditMandateResponse> {
        return mMandateEditLiveData
    }

    fun observeCancelMandate(): EventLiveData<EditMandateResponse> {
        return mMandateCancelLiveData
    }

    fun observeMinBalanceList(): EventLiveData<ArrayList<Int>?> {
        return mMinBalanceListLiveData
    }

    /**
     * Example: with forceRefresh false and a cached list of [100, 200], that list is posted at
     * once, with no progress and no network call. With an empty cache, the list is fetched
     * instead. If no user is stored or its id is null, nothing is posted and no progress is shown.
     */
    fun fetchMinBalanceList(forceRefresh: Boolean) {
        val minBalanceList: ArrayList<Int>? =
            SharedPrefSettings.getPreferences.fetchMinBalanceList()
        if (forceRefresh || minBalanceList == null || minBalanceList.isEmpty()) {
            val user: User? = SharedPrefSettings.getPreferences.fetchUserData()
            if (user != null) {
                val id = user.id
                if (id != null) {
                    updateProgress(true)
                    // Mandate details are requested for the stored user id with the "fund_wallet"
                    // argument. The response supplies the minimum-balance list.
                    baseRepository.fetchPaymentDetails(
                        MandateRequest.fetchMandateDetails(
                            id,
                            "fund_wallet"
                        ), object : ApiCallback<EmandateResponse> {
                            override fun onResponse(
                                responseData: EmandateResponse?,
                                errorData: APIResponseData<*>?,
                            ) {
                                updateProgress(false)
                                if (responseData != null) {
                                    val fetchedList =
                                        responseData.minBalanceList() as ArrayList<Int>
                                    // The list is stored before it is posted, so the next
                                    // non-forced call is served from the cache.
                                    SharedPrefSettings.getPreferences.storeMinBalanceList(
                                        fetchedList
                                    )
                                    mMinBalanceListLiveData.value = fetchedList
                                } else if (errorData != null) {
                                    notifyNetworkError(errorData)
                                }
                            }
                        })
                }
            }
        } else mMinBalanceListLiveData.value = minBalanceList
    }

    fun editMandate(request: MandateRequest) {
        updateProgress(true)
        reserveMoneyRepository.editMandate(
            request,
            object : ApiCallback<EditMandateResponse> {
                override fun onResponse(
                    responseData: EditMandateResponse?,
                    errorData: APIResponseData<*>?,
                ) {
                    updateProgress(false)
                    if (responseData != null) {
                        // The response gets the amount from the request that was sent, so
                        // observers see the submitted minimum balance alongside the server reply.
                        responseData.minBalance = request.minBalanceAmount
                        mMandateEditLiveData.value = responseData
                    } else if (errorData != null) {
                        notifyNetworkError(errorData)
                    }
                }
            })
    }

    /**
     * This follows the same shape as editMandate but passes only the mandate id and posts the
     * response unchanged.
     */
    fun cancelMandate(mandateId: String) {
        updateProgress(true)
        reserveMoneyRepository.deleteMandate(
            mandateId,
            object : ApiCallback<EditMandateResponse> {
                override fun onResponse(
                    responseData: EditMandateResponse?,
                    errorData: APIResponseData<*>?,
                ) {
                    updateProgress(false)
                    if (responseData != null) {
                        mMandateCancelLiveData.value = responseData
                    } else if (errorData != null) {
                        notifyNetworkError(errorData)
                    }
                }
            })
    }


    /**
     * With isLoaderNeeded false, progress is neither shown nor hidden, so a background refresh
     * leaves any current loader state alone.
     */
    fun getWalletRechargeHistory(request: WalletHistoryRequest, isLoaderNeeded: Boolean) {
        if (isLoaderNeeded) updateProgress(true)

        reserveMoneyRepository.getWalletRechargeHistory(request,
            object : WebserviceCallback<APIResponseData<WalletHistoryResponse?>> {
                override fun onWebResponse(apiResponseData: APIResponseData<WalletHistoryResponse?>) {
                    if (isLoaderNeeded) updateProgress(false)

                    // This callback gets a single APIResponseData instead of separate data and
                    // error arguments. Success is decided by its isSuccessFul flag, and on failure
                    // the whole object goes to notifyNetworkError.
                    if (apiResponseData.isSuccessFul) {
                        mWalletHistoryLiveData.value = apiResponseData
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }
            })
    }

    /**
     * Progress handling here matches getWalletRechargeHistory: it is shown and hidden only when
     * isLoaderNeeded is true.
     */
    fun fetchMandateHistory(isLoaderNeeded: Boolean) {
        if (isLoaderNeeded) updateProgress(true)

        reserveMoneyRepository.fetchMandateList(object :
            ApiCallback<MandateHistoryResponse> {
            override fun onResponse(
                responseData: MandateHistoryResponse?,
                errorData: APIResponseData<*>?,
            ) {
                if (isLoaderNeeded) updateProgress(false)
                // Response data is checked before errorData, so if both are present the data is
                // posted and the error is ignored.
                if (responseData != null) {
                    mMandateHistoryLiveData.value = responseData
                } else if (errorData != null) {
                    notifyNetworkError(errorData)
                }
            }
        })
    }

    // Parses json into T, keeping the generic type through a reified type token
    inline fun <reified T> Gson.fromJson(json: String): T =
        fromJson<T>(json, object : TypeToken<T>() {}.type)
}
