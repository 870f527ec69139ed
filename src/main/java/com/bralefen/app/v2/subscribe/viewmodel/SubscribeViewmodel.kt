/*
 * Runs the subscribe screen's requests by forwarding each one to a single ApiRepository and
 * publishing the result on a dedicated EventLiveData, which the UI reads through a matching
 * accessor. Coupons, subscribe and other-address requests switch progress on before the call and
 * off in the callback, publish only successful responses, and send failures to notifyNetworkError.
 * The two promo-code methods publish every response, success or not, tagged with the caller's
 * appliedFromList. Because the repository calls back synchronously when offline, a handler can run
 * and publish before the method that started it returns.
 */
package com.bralefen.app.v2.subscribe.viewmodel

import android.app.Application

import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.subscribe.model.Frequency
import com.bralefen.app.v2.subscribe.model.SubscribeProduct
import com.bralefen.app.v2.subscribe.model.SubscriptionSuccess
import com.bralefen.app.v2.subscribe.model.UserCoupon
import com.bralefen.app.v2.subscribe.repository.ApiRepository
import com.bralefen.app.v2.subscription.dto.TimeSlotRequestDto
import com.bralefen.app.v2.subscription.dto.TimeSlotsByDcDto

import java.util.ArrayList

class SubscribeViewmodel(app: Application) : BaseViewModel(app)  {
    /**
     * Private, unlike the other holders; the UI reaches it only through observeCoupons.
     */
    private val mCouponList = EventLiveData<APIResponseData<ArrayList<UserCoupon>>>()
    /**
     * These holders are public vars, so reassigning one would leave earlier observers on the old
     * instance while new results go to the new one.
     */
    var mApiFrequneciesLiveData = EventLiveData<APIResponseData<ArrayList<Frequency>>>()
    var mApiTimeSlotByDcIdLiveData = EventLiveData<APIResponseData<TimeSlotsByDcDto>>()
    var mApiApplyPromoCodeLiveData = EventLiveData<APIResponseData<UserCoupon>>()
    var mApiApplyPromoCodeTmcLiveData = EventLiveData<APIResponseData<UserCoupon>>()
    var mApiSubscriptionForOtherAddressLiveData = EventLiveData<APIResponseData<Any>>()
    var mApiSubscribeProductLiveData = EventLiveData<APIResponseData<SubscriptionSuccess>>()
    /**
     * One repository is shared by all requests made from this view model.
     */
    var mApiRepository = ApiRepository()

    /**
     * Progress is shown before the request and hidden in the callback on both success and failure,
     * so each call is balanced.
     */
    fun getCoupons(uID: String, productId: String) {
        updateProgress(true)
        mApiRepository.getCoupons(
            uID, productId,
            object : WebserviceCallback<APIResponseData<ArrayList<UserCoupon>>> {
                override fun onWebResponse(apiResponseData: APIResponseData<ArrayList<UserCoupon>>) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        // Only successful responses reach coupon observers; failures go to the
                        // shared error path.
                        mCouponList.setValue(apiResponseData)
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }
            },
        )
    }

    /**
     * Returns the holder at once, before any response arrives, so the caller can observe it in the
     * same statement. This method hides progress in the callback but never shows it.
     */
    fun getTimeSlotAfterDate(timeSlotRequestDto: TimeSlotRequestDto): EventLiveData<APIResponseData<TimeSlotsByDcDto>> {
        mApiRepository.getTimeSlotAfterDate(
            timeSlotRequestDto,
            object : WebserviceCallback<APIResponseData<TimeSlotsByDcDto>> {
                override fun onWebResponse(apiResponseData: APIResponseData<TimeSlotsByDcDto>) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        // Uses postValue where the other handlers in this class use setValue.
                        mApiTimeSlotByDcIdLiveData.postValue(apiResponseData)
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }
            },
        )
        return mApiTimeSlotByDcIdLiveData
    }

    /**
     * The subscription result is published only on success; any failure goes to notifyNetworkError
     * and leaves mApiSubscribeProductLiveData unchanged.
     */
    fun subscribeProduct(subscribeProduct: SubscribeProduct) {
        updateProgress(true)
        mApiRepository.subscriptionOfProduct(subscribeProduct,
            object : WebserviceCallback<APIResponseData<SubscriptionSuccess>> {
                override fun onWebResponse(apiResponseData: APIResponseData<SubscriptionSuccess>) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        mApiSubscribeProductLiveData.setValue(apiResponseData)
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }
            })
    }

    /**
     * Forwards the address fields in the same positional order the repository expects; all are
     * Strings, so the order must be kept by hand.
     */
    fun subscriptionForOtherAddress(
        customerId: String,
        productId: String,
        flatNo: String,
        block: String,
        societyName: String,
        areaName: String,
        cityName: String,
        pinCode: String
    ) {
        updateProgress(true)
        mApiRepository.subscriptionForOtherAddress(
            customerId, productId, flatNo,
            block, societyName, areaName, cityName, pinCode,
            object : WebserviceCallback<APIResponseData<Any>> {
                override fun onWebResponse(apiResponseData: APIResponseData<Any>) {
                    updateProgress(false)
                    if (apiResponseData.isSuccessFul) {
                        mApiSubscriptionForOtherAddressLiveData.setValue(apiResponseData)
                    } else {
                        notifyNetworkError(apiResponseData)
                    }
                }
            },
        )
    }

    /**
     * Shows no progress and does no success check, so failed and offline responses (status 100)
     * also reach promo-code observers, which must check the response themselves.
     */
    fun applyPromocode(
        appliedFromList: Int, producttype: String, promotionname: String,
        customerid: String,
        productid: Long
    ) {
        mApiRepository.applyPromocode(producttype, promotionname, customerid, productid,
            object : WebserviceCallback<APIResponseData<UserCoupon>> {
                override fun onWebResponse(apiResponseData: APIResponseData<UserCoupon>) {
                    // Copies the caller's appliedFromList onto the response, so the observer can
                    // tell which entry point started the request, for example 1 versus 0.
                    apiResponseData.appliedFromList = appliedFromList
                    mApiApplyPromoCodeLiveData.setValue(apiResponseData)
                }
            }
        )
    }

    public fun applyPromocodeResponse(): EventLiveData<APIResponseData<UserCoupon>> {
        return mApiApplyPromoCodeLiveData
    }


    /**
     * Calls the same repository endpoint as applyPromocode but publishes to a separate holder, so
     * results of the two flows never reach each other's observers.
     */
    fun applyPromocodeTmc(
        appliedFromList: Int, producttype: String, promotionname: String,
        customerid: String,
        productid: Long
    ) {
        mApiRepository.applyPromocode(producttype, promotionname, customerid, productid,
            object : WebserviceCallback<APIResponseData<UserCoupon>> {
                override fun onWebResponse(apiResponseData: APIResponseData<UserCoupon>) {
                    apiResponseData.appliedFromList = appliedFromList
                    mApiApplyPromoCodeTmcLiveData.setValue(apiResponseData)
                }
            }
        )
    }

    public fun applyPromocodeTmcResponse(): EventLiveData<APIResponseData<UserCoupon>> {
        return mApiApplyPromoCodeTmcLiveData
    }

    /**
     * Shows no progress; only the failure path differs, sending the response to notifyNetworkError
     * instead of publishing it.
     */
    fun getFrequencies() {
        mApiRepository.getFrequencies(object : WebserviceCallback<APIResponseData<ArrayList<Frequency>>> {
            override fun onWebResponse(apiResponseData: APIResponseData<ArrayList<Frequency>>) {
                if (apiResponseData.isSuccessFul) {
                    mApiFrequneciesLiveData.setValue(apiResponseData)
                } else {
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }

    /**
     * Accessor for the frequency results; observe it before calling getFrequencies, since an
     * offline call publishes synchronously.
     */
    public fun getFrequenciesResponse(): EventLiveData<APIResponseData<ArrayList<Frequency>>> {
        return mApiFrequneciesLiveData
    }


    /**
     * Exposes the private coupon holder that getCoupons fills only on success.
     */
    public fun observeCoupons(): EventLiveData<APIResponseData<ArrayList<UserCoupon>>> {
        return mCouponList
    }

    fun subscribeProductResponse(): EventLiveData<APIResponseData<SubscriptionSuccess>> {
        return mApiSubscribeProductLiveData
    }



    /**
     * Accessor for the other-address subscription result, set only after a successful response.
     */
    fun subscriptionForOtherAddressResponse(): EventLiveData<APIResponseData<Any>> {
        return mApiSubscriptionForOtherAddressLiveData
    }
}
