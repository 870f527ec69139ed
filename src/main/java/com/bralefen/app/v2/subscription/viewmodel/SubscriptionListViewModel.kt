/*
 * Runs the subscription list screen's requests through ApiRepository and publishes each successful
 * result on its own EventLiveData, one per kind of request. Most request methods turn the
 * base-class progress indicator on before calling the repository; the list fetch does so only when
 * asked, and the coupon check never does. The callback turns the indicator off, except in the
 * coupon check. It then posts the response if isSuccessFul holds and otherwise passes it to
 * notifyNetworkError, so failed responses never reach the result LiveData. Observers read results
 * through the getter methods, or through the LiveData that the coupon and time-slot methods
 * return. Each LiveData instance is reused across calls, so a newer result replaces the previous
 * one.
 */
package com.bralefen.app.v2.subscription.viewmodel

import android.app.Application

import com.bralefen.app.v2.base.BaseViewModel
import com.bralefen.app.v2.base.EventLiveData
import com.bralefen.app.v2.data.remote.APIResponseData
import com.bralefen.app.v2.data.remote.WebserviceCallback
import com.bralefen.app.v2.home.model.APIResponseDataProduct
import com.bralefen.app.v2.subscription.dto.CouponLiveDto
import com.bralefen.app.v2.subscription.dto.MySubscriptionApiResult
import com.bralefen.app.v2.subscription.dto.PermenentUpdateDto
import com.bralefen.app.v2.subscription.dto.Subscription
import com.bralefen.app.v2.subscription.dto.TempUpdateDto
import com.bralefen.app.v2.subscription.dto.TimeSlotRequestDto
import com.bralefen.app.v2.subscription.dto.TimeSlotsByDcDto
import com.bralefen.app.v2.subscription.repository.ApiRepository

class SubscriptionListViewModel(app: Application) : BaseViewModel(app) {
    /**
     * These are public vars. Reassigning one after a screen has started observing leaves that
     * screen on the old instance, which no longer receives results.
     */
    var mApiSubscriptionListLiveData: EventLiveData<APIResponseData<APIResponseDataProduct<MySubscriptionApiResult>>> = EventLiveData()
    var mApiTimeSlotByDcIdLiveData: EventLiveData<APIResponseData<TimeSlotsByDcDto>> = EventLiveData()
    var mApiTempModifySubLiveData: EventLiveData<APIResponseData<Subscription>> = EventLiveData()
    var mApiPermModifySubLiveData: EventLiveData<APIResponseData<Subscription>> = EventLiveData()
    var mApiIsCouponAvailableLiveData: EventLiveData<APIResponseData<CouponLiveDto>> = EventLiveData()
    var mApiResumeSubLiveData: EventLiveData<APIResponseData<Any>> = EventLiveData()

    /**
     * One repository per view model; all six request methods go through it.
     */
    var mApiRepository: ApiRepository = ApiRepository()

    /**
     * isProgressNeed only controls showing the indicator. The callback hides it either way, so a
     * refresh called with false still ends with updateProgress(false).
     */
    fun getAllSubscriptionList(userId: String, listSize: Int, isProgressNeed: Boolean) {
        if (isProgressNeed) {
            updateProgress(true)
        }
        mApiRepository.getSubscriptionList(userId, listSize , object : WebserviceCallback<APIResponseData<APIResponseDataProduct<MySubscriptionApiResult>>> {
            override fun onWebResponse(apiResponseData: APIResponseData<APIResponseDataProduct<MySubscriptionApiResult>>) {
                updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    mApiSubscriptionListLiveData.postValue(apiResponseData)
                } else {
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }

    /**
     * The only request method that never touches the progress indicator. It returns the shared
     * LiveData right away, before the response arrives, so the caller must observe it to get the
     * value.
     */
    fun getCouponAvailableStatus(subscriptionId: String?) : EventLiveData<APIResponseData<CouponLiveDto>>{
        mApiRepository.getCouponAvailabilityStatus(subscriptionId, object : WebserviceCallback<APIResponseData<CouponLiveDto>> {
            override fun onWebResponse(apiResponseData: APIResponseData<CouponLiveDto>) {
                if (apiResponseData.isSuccessFul) {
                    mApiIsCouponAvailableLiveData.postValue(apiResponseData)
                } else {
                    notifyNetworkError(apiResponseData)
                }
            }
        })
        return mApiIsCouponAvailableLiveData
    }

    /**
     * Returns the same instance on every call. The value is posted later and only on success; a
     * failure posts nothing here and goes to notifyNetworkError instead.
     */
    fun getTimeSlotAfterDate(timeSlotRequestDto: TimeSlotRequestDto): EventLiveData<APIResponseData<TimeSlotsByDcDto>> {
        updateProgress(true)
        mApiRepository.getTimeSlotAfterDate(timeSlotRequestDto, object : WebserviceCallback<APIResponseData<TimeSlotsByDcDto>> {
            override fun onWebResponse(apiResponseData: APIResponseData<TimeSlotsByDcDto>) {
                updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    mApiTimeSlotByDcIdLiveData.postValue(apiResponseData)
                } else {
                    notifyNetworkError(apiResponseData)
                }
            }
        })
        return mApiTimeSlotByDcIdLiveData
    }

    /**
     * Observe modifyPermenentlySubscriptionResponse for the result; an unsuccessful response
     * leaves that LiveData unchanged.
     */
    fun modifyPermenentlySubscription(permenentUpdateDto: PermenentUpdateDto) {
        updateProgress(true)
        mApiRepository.modifySubscriptionPermenent(permenentUpdateDto, object : WebserviceCallback<APIResponseData<Subscription>> {
            override fun onWebResponse(apiResponseData: APIResponseData<Subscription>) {
                updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    mApiPermModifySubLiveData.postValue(apiResponseData)
                } else {
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }

    /**
     * Mirrors the permanent variant but posts to its own LiveData, so the two kinds of
     * modification results never overwrite each other.
     */
    fun modifyTemporarlySubscription(tempUpdateDto: TempUpdateDto) {
        updateProgress(true)
        mApiRepository.modifySubscriptionTermporary(tempUpdateDto, object : WebserviceCallback<APIResponseData<Subscription>> {
            override fun onWebResponse(apiResponseData: APIResponseData<Subscription>) {
                updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    mApiTempModifySubLiveData.postValue(apiResponseData)
                } else {
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }

    /**
     * A null subscriptionId is forwarded unchanged; the untyped result appears on
     * resumeSubscriptionResponse.
     */
    fun resumeSubscription(userId: String, subscriptionId: String?) {
        updateProgress(true)
        mApiRepository.resumeSubscription(userId, subscriptionId , object : WebserviceCallback<APIResponseData<Any>> {
            override fun onWebResponse(apiResponseData: APIResponseData<Any>) {
                updateProgress(false)
                if (apiResponseData.isSuccessFul) {
                    mApiResumeSubLiveData.postValue(apiResponseData)
                } else {
                    notifyNetworkError(apiResponseData)
                }
            }
        })
    }

    /**
     * The getters return the same objects as the public fields. There is none for time slots or
     * coupons, because those request methods return their LiveData directly.
     */
    fun getAllSubscriptionListResponse(): EventLiveData<APIResponseData<APIResponseDataProduct<MySubscriptionApiResult>>> {
        return mApiSubscriptionListLiveData
    }

    fun modifyPermenentlySubscriptionResponse(): EventLiveData<APIResponseData<Subscription>> {
        return mApiPermModifySubLiveData
    }

    fun modifyTemporarlySubscriptionResponse(): EventLiveData<APIResponseData<Subscription>> {
        return mApiTempModifySubLiveData
    }

    fun resumeSubscriptionResponse(): EventLiveData<APIResponseData<Any>> {
        return mApiResumeSubLiveData
    }

    /**
     * Direct pass-through to updateProgress, so a screen can show or hide the same indicator the
     * request methods drive.
     */
    fun showProgressDialog(show: Boolean) {
        updateProgress(show)
    }
}
