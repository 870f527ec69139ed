/*
 * Backs the cart screen by sending requests through CartAPIRepository and publishing each response
 * to a dedicated live data holder, which screens read through the matching observe method. Each
 * fetch or place call starts a request, and its callback decides whether to publish, report the
 * error through notifyNetworkError, or both. The two top-up order paths share one flag, so a new
 * order request from either path is ignored until the previous one has answered. Most calls show
 * progress before the request and hide it once the answer arrives.
 */
package com.bralefen.app.v2.cart.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.torsalix.bb2coreModule.webservices.ApiResponseBB2
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2
import com.torsalix.bb2coreModule.webservices.MutableEventLiveDataBB2
import com.torsalix.bb2coreModule.webservices.model.ErrorData
import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.cart.model.TimeSlotCapacityRequest
import com.bralefen.app.v2.cart.model.TimeSlotList
import com.bralefen.app.v2.cart.model.TimeslotRequest
import com.bralefen.app.v2.cart.model.Timeslots
import com.bralefen.app.v2.cart.model.Topup
import com.bralefen.app.v2.cart.model.TopupResponse
import com.bralefen.app.v2.cart.respository.CartAPIRepository
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.home.model.CustomerHold
import com.bralefen.app.v2.home.model.DeliveryInfoData
import com.bralefen.app.v2.home.model.User

import java.util.concurrent.atomic.AtomicBoolean

class CartViewModel(app: Application) : BaseViewModel(app) {

    private val cartAPIRepository = CartAPIRepository()
    private val mTimeSlotsLiveData = EventLiveData<APIResponseData<Timeslots>>()
    private val mCustomerOnHoldLiveData = EventLiveData<APIResponseData<CustomerHold>>()
    private val mPlaceOrderLiveData = EventLiveData<APIResponseData<APIResponseDataProduct<TopupResponse>>>()
    private val mPlaceOrderLiveDataJavelin = MutableEventLiveDataBB2<TopupResponse>()
    private val mCustomerDetailsLiveData = EventLiveData<APIResponseData<User>>()
    private val mCapacityTimeSlotsLiveData =
        EventLiveData<APIResponseData<APIResponseDataProduct<TimeSlotList>>>()
    private val mDeliveryInfoLiveData =
        EventLiveData<APIResponseData<APIResponseDataProduct<DeliveryInfoData>>>()
    /**
     * Shared by placeTopupOrder and placeTopupOrderJavelin: true means no order is in flight. It
     * is set back to true on every answer, success or failure, so a failed order does not block
     * later attempts.
     */
    private var canPlaceOrder = AtomicBoolean(true)

    /**
     * Progress is turned on here but this callback never turns it off; updateProgress() is the
     * public way to hide it.
     */
    fun fetchCustomerBalance(customerId: String) {
        updateProgress(true)
        cartAPIRepository.fetchCustomerBalance(customerId,
            object : WebserviceCallback<APIResponseData<CustomerHold>> {
                override fun onWebResponse(apiResponseData: APIResponseData<CustomerHold>) {
                    if (apiResponseData.isSuccessFul) {
                        mCustomerOnHoldLiveData.value = apiResponseData
                    } else {
                        // A failed balance response is still published after the error is
                        // reported, so observers of observeCustomerOnHold must check isSuccessFul
                        // themselves.
                        notifyNetworkError(apiResponseData)
                        mCustomerOnHoldLiveData.value = apiResponseData
                    }
                }
            })
    }

    fun fetchCustomerDetails(
        customerId: String,
        mobile: String,
        isForceRefresh: Boolean
    ) {
        updateProgress(true)
        cartAPIRepository.fetchCustomerDetails(customerId, mobile, isForceRefresh,
            object : WebserviceCallback<APIResponseData<User>> {
                override fun onWebResponse(apiResponseData: APIResponseData<User>) {
                    // Progress is hidden before the result is checked, so it clears on failure
                    // too. On failure nothing is published, so observers only ever receive
                    // successful customer details.
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        mCustomerDetailsLiveData.value = apiResponseData
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }
            })
    }

    fun fetchDeliveryInformationData(type: Int) {
        updateProgress(true)
        cartAPIRepository.fetchDeliveryInformationData(type,
            object : WebserviceCallback<APIResponseData<APIResponseDataProduct<DeliveryInfoData>>> {
                override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<DeliveryInfoData>>) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        // This method publishes with postValue, while the other callbacks assign
                        // value directly. Both outcomes are posted, so observers receive failures
                        // as well.
                        mDeliveryInfoLiveData.postValue(apiResponseData)
                    } else {
                        mDeliveryInfoLiveData.postValue(apiResponseData)
                        notifyNetworkError(apiResponseData)
                    }
                }
            })
    }


    fun fetchSlots(request: TimeSlotCapacityRequest) {
        updateProgress(true)
        cartAPIRepository.fetchSlots(request,
            object :
                WebserviceCallback<APIResponseData<APIResponseDataProduct<TimeSlotList>>> {
                override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<TimeSlotList>>) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        // Only successful slot lists reach observers. Failures are only reported
                        // through notifyNetworkError.
                        mCapacityTimeSlotsLiveData.value = apiResponseData
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }
            })
    }


    fun placeTopupOrder(request: Topup) {
        // Calls made while an order is pending return without doing anything and without any
        // callback or published value. For example, a double tap sends one request, and the second
        // tap is dropped.
        if (canPlaceOrder()) {
            setCanPlaceOrder(false)
            cartAPIRepository.placeTopupOrder(request,
                object :
                    WebserviceCallback<APIResponseData<APIResponseDataProduct<TopupResponse>>> {
                    override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<TopupResponse>>) {
                        setCanPlaceOrder(true)
                        if (apiResponseData.isSuccessFul) {
                            // The original Topup is attached to the result so observers can tell
                            // which request this answer belongs to. If data or results is null,
                            // the safe calls skip the assignment and the response is still
                            // published.
                            apiResponseData.data?.results?.request = request
                            mPlaceOrderLiveData.value = apiResponseData
                        } else {
                            notifyNetworkError(apiResponseData)
                            // The flag is reset before publishing, so an observer that immediately
                            // retries after a failure is not blocked.
                            mPlaceOrderLiveData.value = apiResponseData
                        }
                    }
                })
        }
    }


    fun placeTopupOrderJavelin(request: Topup) {
        if (canPlaceOrder()) {
            setCanPlaceOrder(false)
            // Observers get a progress state before the request starts, followed by exactly one
            // success or failure state from the callbacks below.
            mPlaceOrderLiveDataJavelin.postProgress("")
            cartAPIRepository.placeTopupOrderJavelin(request,
                object : BBNetworkCallbackBB2<TopupResponse>() {
                    override fun onFailure(httpErrorCode: Int, errorData: ErrorData?) {
                        setCanPlaceOrder(true)
                        // errorData may be null; it is passed on unchanged along with the failure
                        // state, and httpErrorCode is not forwarded.
                        mPlaceOrderLiveDataJavelin.postFailure(errorData)
                    }

                    override fun onSuccess(data: TopupResponse?) {
                        setCanPlaceOrder(true)
                        // data may be null even on success; it is posted as is.
                        mPlaceOrderLiveDataJavelin.postSuccess(data)
                    }
                })
        }
    }

    private fun canPlaceOrder(): Boolean {
        return canPlaceOrder.get()
    }

    private fun setCanPlaceOrder(canPlaceOrder: Boolean) {
        this.canPlaceOrder.set(canPlaceOrder)
    }

    fun clearCartProducts() {
        clearAllCartProducts()
    }

    fun fetchCartData() {
        fetchAllCartProducts()
    }

    /**
     * Unlike the other fetches, this one never calls updateProgress, and only successful timeslots
     * are published.
     */
    fun fetchSlotsByDc(request: TimeslotRequest) {
        cartAPIRepository.fetchSlotsByDc(request, object :
            WebserviceCallback<APIResponseData<Timeslots>> {
            override fun onWebResponse(apiResponseData: APIResponseData<Timeslots>) {
                if (apiResponseData.isSuccessFul) {
                    mTimeSlotsLiveData.value = apiResponseData
                } else {
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }

    fun observeCapacityTimeSlots(): EventLiveData<APIResponseData<APIResponseDataProduct<TimeSlotList>>> {
        return mCapacityTimeSlotsLiveData
    }

    fun observeCustomerDetails(): EventLiveData<APIResponseData<User>> {
        return mCustomerDetailsLiveData
    }

    fun observeCustomerOnHold(): EventLiveData<APIResponseData<CustomerHold>> {
        return mCustomerOnHoldLiveData
    }

    fun observeDeliveryInformation(): EventLiveData<APIResponseData<APIResponseDataProduct<DeliveryInfoData>>> {
        return mDeliveryInfoLiveData
    }

    fun observePlaceOrder(): EventLiveData<APIResponseData<APIResponseDataProduct<TopupResponse>>> {
        return mPlaceOrderLiveData
    }

    /**
     * Returns the MutableLiveData underlying the BB2 event holder, so observers read
     * ApiResponseBB2 states: progress, then success or failure.
     */
    fun observePlaceOrderJavelin(): MutableLiveData<ApiResponseBB2<TopupResponse>> =
        mPlaceOrderLiveDataJavelin.mutableLiveData

    fun observeTimeSlotsByDc(): EventLiveData<APIResponseData<Timeslots>> {
        return mTimeSlotsLiveData
    }

    /**
     * Hides the progress indicator. It is public so callers can clear progress that a request left
     * on, such as fetchCustomerBalance.
     */
    fun updateProgress() {
        updateProgress(false)
    }
}
