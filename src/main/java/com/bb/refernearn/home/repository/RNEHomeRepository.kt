/*
 * Wraps three remote calls behind a connectivity check: applying a referral, fetching campaigns
 * and fetching a customer's referral. Each method takes its context from the ReferAndEarn
 * singleton. Online, it enqueues the service call with RNEAPIServiceCallback wrapping the caller's
 * callback. Offline, it builds a response marked API_NO_NETWORK and calls onWebResponse at once,
 * before the method returns. Callers therefore receive the result through onWebResponse in both
 * cases and must check statusCode before using the body.
 */
package com.bb.refernearn.home.repository

import android.content.Context
import com.bb.refernearn.ReferAndEarn
import com.bb.refernearn.data.remote.BaseResponse
import com.bb.refernearn.data.remote.RNEAPIResponseData
import com.bb.refernearn.data.remote.RNEAPIService
import com.bb.refernearn.data.remote.RNEAPIServiceCallback
import com.bb.refernearn.data.remote.RNEAPIServiceClientAdapter
import com.bb.refernearn.data.remote.WebserviceCallback
import com.bb.refernearn.home.model.CampaignData
import com.bb.refernearn.home.model.Referral
import com.bb.refernearn.home.model.ReferralRequest
import com.bb.refernearn.util.RNECommonUtils

class RNEHomeRepository {

    /**
     * Obtained once per repository instance from the shared client adapter.
     */
    private var apiService: RNEAPIService = RNEAPIServiceClientAdapter.instance.getApiService()

    //This method use to apply a referral code for the User
    fun applyReferral(
        request: ReferralRequest,
        webserviceCallback: WebserviceCallback<RNEAPIResponseData<BaseResponse<Any>>>
    ) {
        // Throws NullPointerException if ReferAndEarn or its context is not set, so no request is
        // made and the callback never fires.
        val context: Context = ReferAndEarn.referAndEarn?.context ?: throw NullPointerException()

        if (RNECommonUtils.isInternetAvailable(context)) {
            apiService.applyReferral(request).enqueue(
                RNEAPIServiceCallback(webserviceCallback)
            )
        } else {
            // No connection: report status code 100 to the caller
            val it: RNEAPIResponseData<BaseResponse<Any>> = RNEAPIResponseData()
            it.statusCode = RNEAPIResponseData.API_NO_NETWORK
            webserviceCallback.onWebResponse(it)
        }
    }

    //This method use to get global campaign  of the ReferAndEarn App
    fun getCampaignData(
        webserviceCallback: WebserviceCallback<RNEAPIResponseData<BaseResponse<ArrayList<CampaignData>>>>
    ) {
        // Same precondition as applyReferral: without a context the method throws before checking
        // the network.
        val context: Context = ReferAndEarn.referAndEarn?.context ?: throw NullPointerException()

        if (RNECommonUtils.isInternetAvailable(context)) {
            apiService.getCampaignData().enqueue(
                RNEAPIServiceCallback(webserviceCallback)
            )
        } else {
            val it: RNEAPIResponseData<BaseResponse<ArrayList<CampaignData>>> =
                RNEAPIResponseData()
            // Only the status code is set, so an offline caller must not expect a campaign list
            // here.
            it.statusCode = RNEAPIResponseData.API_NO_NETWORK
            webserviceCallback.onWebResponse(it)
        }
    }

    /**
     * Fetches the referral for customerId through the same connectivity check and callback flow as
     * the two methods above.
     */
    fun getReferral(
        customerId : String,
        webserviceCallback: WebserviceCallback<RNEAPIResponseData<BaseResponse<Referral>>>
    ) {
        val context: Context = ReferAndEarn.referAndEarn?.context ?: throw NullPointerException()

        if (RNECommonUtils.isInternetAvailable(context)) {
            apiService.getReferral(customerId).enqueue(
                RNEAPIServiceCallback(webserviceCallback)
            )
        } else {
            // Offline result for this call, built the same way as in the other two methods.
            val it: RNEAPIResponseData<BaseResponse<Referral>> = RNEAPIResponseData()
            it.statusCode = RNEAPIResponseData.API_NO_NETWORK
            webserviceCallback.onWebResponse(it)
        }
    }

}
