/*
 * Declares the Retrofit endpoints of the potential-order service: one posts a JSON body to create
 * a potential order, the other posts a JSON body plus three source headers and returns SDK
 * parameters wrapped in ApiResponseBB2.
 */
package com.torsalix.bb2coreModule.potentialorder

import com.torsalix.bb2coreModule.entity.potentialorder.CreatePotentialOrderResponseBB2
import com.torsalix.bb2coreModule.model.juspayresponse.DortaRixSdkParamsResponse
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface POBaseApiServiceBB2 {
    /**
     * The leading slash makes Retrofit resolve this path against the host root, dropping any path
     * segment in the base URL.
     */
    @POST("/order/v1/potentialorder/")
    fun createPO(@Body json: JsonObject?): Call<CreatePotentialOrderResponseBB2?>?

    @POST("/payment_svc/v2/payment/get-sdk-params/")
    fun getDortaRixSdkParams(@Body json: JsonObject?,
        @Header("X-SourceId") sourceId:String?,
        @Header("X-SourceSlug") sourceSlug:String?,
        @Header("X-TimeStamp") sourceTimeStamp:String?): Call<ApiResponseBB2<DortaRixSdkParamsResponse?>?>?
}
