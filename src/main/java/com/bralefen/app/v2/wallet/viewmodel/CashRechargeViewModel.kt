/*
 * Drives cash recharge through two independent requests, getServerDate and doCashRecharge. Each
 * one raises progress, calls CashRechargeRepository, and then lowers progress when the reply
 * comes. A successful reply goes to that request's own EventLiveData, and a failed one goes to
 * notifyNetworkError. The code here enforces no order between the two calls, and the caller
 * supplies the date for doCashRecharge as a plain string.
 */
package com.bralefen.app.v2.wallet.viewmodel

import android.app.Application

import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.wallet.model.ServerDate
import com.bralefen.app.v2.wallet.repository.CashRechargeRepository

class CashRechargeViewModel(app: Application) : BaseViewModel(app) {

    private val cashRechargeRepository = CashRechargeRepository()

    private val mServerDateLiveData: EventLiveData<APIResponseData<ServerDate>> = EventLiveData()

    private val mCashRechargeLiveData: EventLiveData<APIResponseData<Any>> = EventLiveData()

    /**
     * amount is passed through as an Int unchanged, and this method does not reject zero or
     * negative values.
     */
    fun doCashRecharge(customerId: String, amount: Int, date: String, timeslot: String) {
        updateProgress(true)
        cashRechargeRepository.doCashRecharge(
            customerId,
            amount,
            date, timeslot,
            object : WebserviceCallback<APIResponseData<Any>> {
                override fun onWebResponse(apiResponseData: APIResponseData<Any>) {
                    this@CashRechargeViewModel.updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        mCashRechargeLiveData.value = apiResponseData
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }

            })
    }

    /**
     * Takes no input. The result reaches views only through observeServerDate.
     */
    fun getServerDate() {
        updateProgress(true)
        cashRechargeRepository.getServerDate(object : WebserviceCallback<APIResponseData<ServerDate>> {
            override fun onWebResponse(apiResponseData: APIResponseData<ServerDate>) {
                this@CashRechargeViewModel.updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    mServerDateLiveData.value = apiResponseData
                } else {
                    notifyNetworkError(apiResponseData)
                }
            }

        })
    }

    /**
     * Both streams are written only inside success branches, so they only ever carry successful
     * replies.
     */
    fun observeCashRecharge(): EventLiveData<APIResponseData<Any>> =
        mCashRechargeLiveData

    fun observeServerDate(): EventLiveData<APIResponseData<ServerDate>> =
        mServerDateLiveData
}
