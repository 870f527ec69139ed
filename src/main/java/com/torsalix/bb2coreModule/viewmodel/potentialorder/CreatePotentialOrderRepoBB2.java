/*
 * Wraps the create-potential-order endpoint. The constructor builds the Retrofit service from the
 * app context held by AppContextInfo, and createPO issues the POST and hands the caller's callback
 * to that call.
 */
package com.torsalix.bb2coreModule.viewmodel.potentialorder;

import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.entity.potentialorder.CreatePotentialOrderResponseBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;

import retrofit2.Call;

public class CreatePotentialOrderRepoBB2 {
    private CreatePOEndPointBB2 createPOEndPointBB2;

    public CreatePotentialOrderRepoBB2() {
        createPOEndPointBB2 = BigBasketMicroServicesApiAdapterBB2.getApiServiceBB2(AppContextInfo.getInstance().getAppContext(),
                CreatePOEndPointBB2.class);
    }

    public void createPO(BBNetworkCallbackBB2<ApiResponseBB2<CreatePotentialOrderResponseBB2>> bbNetworkCallback) {
        Call<ApiResponseBB2<CreatePotentialOrderResponseBB2>> call = createPOEndPointBB2.createPO();
        // enqueue runs the request asynchronously, so createPO returns at once and results arrive
        // only through the callback.
        call.enqueue(bbNetworkCallback);
    }
}
