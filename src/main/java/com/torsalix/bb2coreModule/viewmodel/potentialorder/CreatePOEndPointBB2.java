/*
 * Declares the Retrofit POST to /order/v1/potentialorder/ with no request body; the
 * potential-order response comes back wrapped in ApiResponseBB2.
 */
package com.torsalix.bb2coreModule.viewmodel.potentialorder;

import com.torsalix.bb2coreModule.entity.potentialorder.CreatePotentialOrderResponseBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;

import retrofit2.Call;
import retrofit2.http.POST;

public interface CreatePOEndPointBB2 {
    @POST("/order/v1/potentialorder/")
    Call<ApiResponseBB2<CreatePotentialOrderResponseBB2>> createPO();
}
