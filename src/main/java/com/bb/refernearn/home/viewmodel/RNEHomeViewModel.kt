/*
 * Drives a referral home screen: each fetch method calls the repository with a callback, sets the
 * shared progress indicator where it uses one, and publishes the response on its own event live
 * data, which views read through the observe methods. createRepository must run before
 * applyReferral, getReferral or getCampaignData, because homeRepository is lateinit and reading it
 * earlier throws. Failed responses go to notifyNetworkError from the base view model.
 */
package com.bb.refernearn.home.viewmodel

import android.app.Application

import com.bb.refernearn.base.RNEBaseViewModel
import com.bb.refernearn.base.RNEEventLiveData
import com.bb.refernearn.data.remote.BaseResponse
import com.bb.refernearn.data.remote.RNEAPIResponseData
import com.bb.refernearn.data.remote.WebserviceCallback
import com.bb.refernearn.home.model.CampaignData
import com.bb.refernearn.home.model.Referral
import com.bb.refernearn.home.model.ReferralRequest
import com.bb.refernearn.home.repository.RNEHomeRepository

class RNEHomeViewModel(application: Application) : RNEBaseViewModel(application) {

    private val mGetCampaignLiveData = RNEEventLiveData<RNEAPIResponseData<BaseResponse<ArrayList<CampaignData>>>>()
    private val mApplyReferralLiveData = RNEEventLiveData<RNEAPIResponseData<BaseResponse<Any>>>()
    private val mGetReferralLiveData =
        RNEEventLiveData<RNEAPIResponseData<BaseResponse<Referral>>>()

    /**
     * Assigned only by createRepository; nothing else in this class sets it.
     */
    private lateinit var homeRepository: RNEHomeRepository


    /**
     * Progress is turned on before the request and turned off in the callback, whether the
     * response succeeded or failed.
     */
    fun applyReferral(request: ReferralRequest) {
        updateProgress(true)
        homeRepository.applyReferral(request, object :
            WebserviceCallback<RNEAPIResponseData<BaseResponse<Any>>> {
            override fun onWebResponse(apiResponseData: RNEAPIResponseData<BaseResponse<Any>>) {
                updateProgress(false)
                // Only a successful response reaches mApplyReferralLiveData; on failure, observers
                // of observeApplyReferral receive nothing and the error goes only to
                // notifyNetworkError.
                if (apiResponseData.isSuccessFul) mApplyReferralLiveData.postValue(
                    apiResponseData
                ) else notifyNetworkError(apiResponseData)

            }
        })
    }

    fun getReferral(customerId: String) {
        updateProgress(true)
        homeRepository.getReferral(customerId, object :WebserviceCallback<RNEAPIResponseData<BaseResponse<Referral>>>{
            override fun onWebResponse(apiResponseData: RNEAPIResponseData<BaseResponse<Referral>>) {
                updateProgress(false)
                // Unlike applyReferral, a failed response is both reported and still set here, so
                // observers must check isSuccessFul themselves.
                if (apiResponseData.isSuccessFul) mGetReferralLiveData.setValue(
                    apiResponseData
                ) else {
                    notifyNetworkError(apiResponseData)
                    mGetReferralLiveData.setValue(apiResponseData)
                }
            }

        })
    }

    fun createRepository() {
        homeRepository = RNEHomeRepository()
    }


    fun getCampaignData() {
        // No progress update is made for this request, so the indicator stays as it was while
        // campaigns load; failures are reported and also delivered to observers.
        homeRepository.getCampaignData(object :
            WebserviceCallback<RNEAPIResponseData<BaseResponse<ArrayList<CampaignData>>>> {
            override fun onWebResponse(apiResponseData: RNEAPIResponseData<BaseResponse<ArrayList<CampaignData>>>) {
                if (apiResponseData.isSuccessFul) mGetCampaignLiveData.setValue(
                    apiResponseData
                ) else {
                    notifyNetworkError(apiResponseData)
                    mGetCampaignLiveData.setValue(apiResponseData)
                }
            }
        })
    }

    fun observeCampaignData(): RNEEventLiveData<RNEAPIResponseData<BaseResponse<ArrayList<CampaignData>>>> {
        return mGetCampaignLiveData
    }

    fun observeApplyReferral(): RNEEventLiveData<RNEAPIResponseData<BaseResponse<Any>>> {
        return mApplyReferralLiveData
    }

    fun observeGetReferral(): RNEEventLiveData<RNEAPIResponseData<BaseResponse<Referral>>> {
        return mGetReferralLiveData
    }

}
