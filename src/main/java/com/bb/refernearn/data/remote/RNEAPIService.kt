/*
 * Retrofit interface with three referral endpoints, each returning a Call whose JSON body Gson
 * parses into a BaseResponse wrapper with typed results.
 */
package com.bb.refernearn.data.remote

import com.bb.refernearn.home.model.CampaignData
import com.bb.refernearn.home.model.Referral
import com.bb.refernearn.home.model.ReferralRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface RNEAPIService {

    @POST("/api/referral/validateCode")
    fun applyReferral(@Body referralRequest: ReferralRequest): Call<BaseResponse<Any>>

    /**
     * Unlike the other two, this path has no leading slash, so Retrofit resolves it relative to
     * the base URL's path rather than the host root.
     */
    @GET("api/referral/{uid}")
    fun getReferral(@Path("uid") custId:String): Call<BaseResponse<Referral>>

    @GET("/api/referCampaign")
    fun getCampaignData(): Call<BaseResponse<ArrayList<CampaignData>>>
}
