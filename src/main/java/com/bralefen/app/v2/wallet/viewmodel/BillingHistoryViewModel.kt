/*
 * Wraps the billing-history web requests for one screen. Each fetch method raises progress and
 * calls one BillingHistoryRepository method with an anonymous callback. When the reply arrives,
 * the callback lowers progress and then either publishes the reply to that method's own
 * EventLiveData or passes it to notifyNetworkError. The four streams are private and are reached
 * only through the observe methods, which return the same instance on every call. Failed replies
 * never reach a stream, and each reply lowers progress even while another request is still
 * pending.
 */
package com.bralefen.app.v2.wallet.viewmodel

import android.app.Application

import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.wallet.model.BillingHistory
import com.bralefen.app.v2.wallet.model.BillingHistoryOrderDetails
import com.bralefen.app.v2.wallet.model.BillingHistoryRechargeDetails
import com.bralefen.app.v2.wallet.repository.BillingHistoryRepository

import java.util.ArrayList

class BillingHistoryViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Created once per view model instance, so every request from this class goes through this
     * single repository object.
     */
    private val billingHistoryRepository = BillingHistoryRepository()

    /**
     * Written only from the fetchBillingHistory callback, and only with replies whose isSuccessFul
     * is true.
     */
    private val mBillingHistoryLiveData: EventLiveData<APIResponseData<ArrayList<BillingHistory>>> =
        EventLiveData()

    private val mSendBillToUserLiveData: EventLiveData<APIResponseData<Any>> = EventLiveData()

    private val mBillingHistoryOrderDetailsLiveData:
            EventLiveData<APIResponseData<ArrayList<BillingHistoryOrderDetails>>> = EventLiveData()

    private val mBillingHistoryRechargeDetailsLiveData:
            EventLiveData<APIResponseData<BillingHistoryRechargeDetails>> = EventLiveData()

    /**
     * The three strings go to the repository unchanged, so date format and customer checks are not
     * done here.
     */
    fun fetchBillingHistory(startDate: String, endDate: String, customerId: String) {
        updateProgress(true)
        billingHistoryRepository.getBillingHistory(
            startDate,
            endDate, customerId,
            object : WebserviceCallback<APIResponseData<ArrayList<BillingHistory>>> {
                override fun onWebResponse(apiResponseData: APIResponseData<ArrayList<BillingHistory>>) {
                    this@BillingHistoryViewModel.updateProgress(false)
                    // A failed reply is never written to the stream, so observers keep whatever
                    // successful value they last received.
                    if (apiResponseData.isSuccessFul) {
                        mBillingHistoryLiveData.value = apiResponseData
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }

            })
    }
    /**
     * Order details and recharge details use separate streams, so a view picks the kind of detail
     * by choosing which fetch to call and which stream to observe.
     */
    fun fetchOrderDetails(txnId: String, type: String) {
        updateProgress(true)
        billingHistoryRepository.getOrderDetails(
            txnId, type,
            object : WebserviceCallback<APIResponseData<ArrayList<BillingHistoryOrderDetails>>> {
                override fun onWebResponse(apiResponseData: APIResponseData<ArrayList<BillingHistoryOrderDetails>>) {
                    this@BillingHistoryViewModel.updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        mBillingHistoryOrderDetailsLiveData.value = apiResponseData
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }

            })
    }

    /**
     * isDeliveryCharge is not sent to the repository. The closure keeps it, and it is written onto
     * the reply afterwards, so an observer knows which kind of entry it asked for.
     */
    fun fetchRechargeDetails(isDeliveryCharge: Boolean, txnId: String, type: String) {
        updateProgress(true)
        billingHistoryRepository.getRechargeDetails(
            txnId, type,
            object : WebserviceCallback<APIResponseData<BillingHistoryRechargeDetails>> {
                override fun onWebResponse(apiResponseData: APIResponseData<BillingHistoryRechargeDetails>) {
                    this@BillingHistoryViewModel.updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        // With ?.apply, a successful reply that has null data skips the flag but
                        // is still published, so observers must handle null data.
                        apiResponseData.data?.apply {
                            this.isDeliveryCharge = isDeliveryCharge
                        }
                        mBillingHistoryRechargeDetailsLiveData.value = apiResponseData
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }

            })
    }

    /**
     * The reply is typed as Any, so observers can only tell that sending succeeded and cannot rely
     * on any payload shape.
     */
    fun sendBillToUser(customerId: String, date: String, email: String) {
        updateProgress(true)
        billingHistoryRepository.sendBillToUser(customerId, date, email,
            object : WebserviceCallback<APIResponseData<Any>> {
                override fun onWebResponse(apiResponseData: APIResponseData<Any>) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        mSendBillToUserLiveData.value = apiResponseData
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }

            })
    }

    /**
     * The observe methods only hand out the streams. Nothing is published to a stream until its
     * matching fetch method gets a successful reply.
     */
    fun observeBillingHistoryLiveData(): EventLiveData<APIResponseData<ArrayList<BillingHistory>>> =
        mBillingHistoryLiveData

    fun observeOrderDetailsLiveData(): EventLiveData<APIResponseData<ArrayList<BillingHistoryOrderDetails>>> =
        mBillingHistoryOrderDetailsLiveData

    fun observeRechargeDetailsLiveData(): EventLiveData<APIResponseData<BillingHistoryRechargeDetails>> =
        mBillingHistoryRechargeDetailsLiveData

    fun observeSendBillToUserLiveData(): EventLiveData<APIResponseData<Any>> =
        mSendBillToUserLiveData
}
