/*
 * Turns the Retrofit interface into a callback-style repository. The constructor builds the
 * service once through the microservices adapter. Each method then builds a Call from its
 * arguments and enqueues it, so the result reaches the caller asynchronously through the given
 * callback instead of as a return value.
 */
package com.torsalix.bb2coreModule.potentialorder

import com.torsalix.bb2coreModule.common.AppContextInfo
import com.torsalix.bb2coreModule.entity.potentialorder.CreatePotentialOrderResponseBB2
import com.torsalix.bb2coreModule.model.juspayresponse.DortaRixSdkParamsResponse
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2
import com.google.gson.JsonObject

class POBaseRepositoryBB2 {

    private val poApiEndpointService: POBaseApiServiceBB2

    /**
     * Built once for each repository instance, using the application context held by
     * AppContextInfo.
     */
    init {
        poApiEndpointService = BigBasketMicroServicesApiAdapterBB2.createApiInterface(POBaseApiServiceBB2::class.java,
            AppContextInfo.getInstance().getAppContext())
    }

    fun createPO(
        callback: BBNetworkCallbackBB2<CreatePotentialOrderResponseBB2?>,
        jsonObject: JsonObject?
    ) {
        val apiCall = poApiEndpointService.createPO(jsonObject)
        // Because of the safe call, a null Call enqueues nothing and the callback is never
        // invoked.
        apiCall?.enqueue(callback)
    }

    fun getDortaRixSdkParams(callback: BBNetworkCallbackBB2<ApiResponseBB2<DortaRixSdkParamsResponse?>?>,
                              json: JsonObject?,
                           sourceId:String?,
                           sourceSlug:String?,
                           sourceTimeStamp:String?){
        val apiCall = poApiEndpointService.getDortaRixSdkParams(json,sourceId,sourceSlug,
            sourceTimeStamp)
        // Same pattern as createPO; the three header values go through unchanged.
        apiCall?.enqueue(callback)

    }
}
