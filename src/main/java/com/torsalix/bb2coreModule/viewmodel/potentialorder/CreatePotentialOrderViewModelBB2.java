/*
 * Drives creation of a potential order for observers of a single event stream.
 * createPotentialOrder either parses a bundled asset into the response and posts it as success, or
 * posts a progress message, calls the repository and posts the unwrapped response data or the
 * ErrorData. Callers read every posted state through getPotentialOrderLiveData.
 */
package com.torsalix.bb2coreModule.viewmodel.potentialorder;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.entity.potentialorder.CreatePotentialOrderResponseBB2;
import com.torsalix.bb2coreModule.webservices.ApiResponseBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.MutableEventLiveDataBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class CreatePotentialOrderViewModelBB2 extends ViewModel {
    /**
     * While true, createPotentialOrder never touches the network and posts the parsed asset at
     * once, with no progress state before it.
     */
    private boolean isFetchLocally = true;

    private final MutableEventLiveDataBB2<CreatePotentialOrderResponseBB2> createPotentialOrderLiveData = new MutableEventLiveDataBB2<>();

    private final CreatePotentialOrderRepoBB2 createPotentialOrderRepoBB2;

    public CreatePotentialOrderViewModelBB2() {
        createPotentialOrderRepoBB2 = new CreatePotentialOrderRepoBB2();
    }

    public void createPotentialOrder() {
        if (isFetchLocally) {
            String createPOJson = BBUtilsBB2.loadJSONFromAsset(AppContextInfo.getInstance().getAppContext(),
                    "createpobb2.json");
            // Parses createpobb2.json with Gson into the same response type the network call would
            // deliver, so observers handle both paths alike.
            CreatePotentialOrderResponseBB2 createPotentialOrderResponseBB2 = GsonInstrumentation.fromJson(new Gson(), createPOJson,
                    CreatePotentialOrderResponseBB2.class);
            createPotentialOrderLiveData.postSuccess(createPotentialOrderResponseBB2);
        } else {
            // Progress is posted before the request starts, so observers can show the
            // availability-check text while the call is in flight.
            createPotentialOrderLiveData.postProgress(AppContextInfo.getInstance().getAppContext().getString(R.string.checkingAvailability));
            createPotentialOrderRepoBB2.createPO(new BBNetworkCallbackBB2<ApiResponseBB2<CreatePotentialOrderResponseBB2>>() {
                @Override
                public void onSuccess(ApiResponseBB2<CreatePotentialOrderResponseBB2> response) {
                    // Observers get only the data inside the envelope. On failure the errorCode is
                    // dropped and only ErrorData is forwarded.
                    createPotentialOrderLiveData.postSuccess(response.getResponseData());
                }

                @Override
                public void onFailure(int errorCode, ErrorData errorData) {
                    createPotentialOrderLiveData.postFailure(errorData);
                }
            });
        }
    }

    /**
     * Observers receive the posted states as ApiResponseBB2 values wrapping the response.
     */
    public MutableLiveData<ApiResponseBB2<CreatePotentialOrderResponseBB2>> getPotentialOrderLiveData() {
        return createPotentialOrderLiveData.getMutableLiveData();
    }

}
