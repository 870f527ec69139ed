/*
 * Handles customer lookup and the reserving or reverting of reserved money. Each public request
 * raises progress and calls ReserveMoneyRepository with an anonymous callback. When the reply
 * arrives, the callback lowers progress and either publishes a successful reply to its own
 * EventLiveData or passes a failure to notifyNetworkError. Reserve and revert both carry
 * ReserveMoney but write to separate streams, so a view tells the two outcomes apart by which
 * stream fires.
 */
package com.bralefen.app.v2.wallet.viewmodel

import android.app.Application

import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.User
import com.bralefen.app.v2.wallet.model.ReserveMoney
import com.bralefen.app.v2.wallet.repository.ReserveMoneyRepository

class ReserveMoneyViewModel(app: Application) :
    BaseViewModel(app) {

    private val reserveMoneyRepository = ReserveMoneyRepository()

    private val mCustomerDetailsLiveData: EventLiveData<APIResponseData<User>> = EventLiveData()

    private val mReserveMoneyLiveData: EventLiveData<APIResponseData<ReserveMoney>> =
        EventLiveData()

    private val mRevertReserveMoneyLiveData: EventLiveData<APIResponseData<ReserveMoney>> =
        EventLiveData()

    /**
     * isForceRefresh is passed to the repository. isRevert is not; it is copied onto the returned
     * User's apiType so the observer can see which flow the lookup was made for.
     */
    fun fetchCustomerDetails(
        customerId: String,
        mobile: String,
        isForceRefresh: Boolean,
        isRevert: Int
    ) {
        updateProgress(true)
        reserveMoneyRepository.fetchCustomerDetails(customerId, mobile, isForceRefresh,
            object : WebserviceCallback<APIResponseData<User>> {
                override fun onWebResponse(apiResponseData: APIResponseData<User>) {
                    this@ReserveMoneyViewModel.updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        // When data is null the apiType stamp is skipped but the reply is still
                        // published, so observers must allow for a null user.
                        apiResponseData.data?.apply {
                            this.apiType = isRevert
                        }
                        mCustomerDetailsLiveData.value = apiResponseData
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }

            })
    }

    /**
     * The given ReserveMoney object goes straight to the repository, and this method neither
     * copies nor checks it.
     */
    fun putReserveAmount(reserveData: ReserveMoney) {
        updateProgress(true)
        reserveMoneyRepository.putReserveAmount(reserveData,
            object : WebserviceCallback<APIResponseData<ReserveMoney>> {
                override fun onWebResponse(apiResponseData: APIResponseData<ReserveMoney>) {
                    this@ReserveMoneyViewModel.updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        mReserveMoneyLiveData.value = apiResponseData
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }

            })
    }

    /**
     * Same steps as putReserveAmount, but the reply is published on the revert stream instead of
     * the reserve stream.
     */
    fun revertReserveAmount(reserveData: ReserveMoney) {
        updateProgress(true)
        reserveMoneyRepository.revertReserveAmount(reserveData,
            object : WebserviceCallback<APIResponseData<ReserveMoney>> {
                override fun onWebResponse(apiResponseData: APIResponseData<ReserveMoney>) {
                    this@ReserveMoneyViewModel.updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        mRevertReserveMoneyLiveData.value = apiResponseData
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }

            })
    }

    /**
     * A failed request writes nothing to any of these streams, so each one keeps its last
     * successful value.
     */
    fun observeCustomerDetails(): EventLiveData<APIResponseData<User>> =
        mCustomerDetailsLiveData

    fun observeReserveMoneyLiveData(): EventLiveData<APIResponseData<ReserveMoney>> =
        mReserveMoneyLiveData

    fun observeRevertReserveMoneyLiveData(): EventLiveData<APIResponseData<ReserveMoney>> =
        mRevertReserveMoneyLiveData
}
