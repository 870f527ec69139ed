/*
 * Builds and enqueues the core API calls behind CoreModelBB2: two forms of the set-current-address
 * request and the header data request. It also reads the cached header response from the local
 * database synchronously. The endpoint is created once in the constructor from the app context
 * held by AppContextInfo. Each network call is enqueued asynchronously with the caller's callback,
 * so results arrive only through that callback, and the transient address call also copies its
 * arguments into fields on this instance.
 */
package com.torsalix.bb2coreModule.viewmodel;

import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.appDataDynamic.models.GetAppDataDynamicResponseBB2;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.database.BB2Database;
import com.torsalix.bb2coreModule.database.BaseRepositoryBB2;
import com.torsalix.bb2coreModule.entity.SetAddressBaseResponseBB2;
import com.torsalix.bb2coreModule.entity.changeaddress.ChangeAddressResponseBB2;
import com.torsalix.bb2coreModule.util.doormanager.BBEntryContextManager;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.torsalix.bb2coreModule.webservices.CoreApiServicesEndPointBB2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Type;

import retrofit2.Call;

@Instrumented
public class CoreRepositoryBB2 extends BaseRepositoryBB2 {
    private CoreApiServicesEndPointBB2 coreEndPoint;


    @Nullable
    private String addressId;

    @Nullable
    private String lat, lng, area;

    private boolean isTransient, isFromPicker, isFinishOnFailure;

    private String alcoholLandingPageUrl;

    public CoreRepositoryBB2() {
        super(AppContextInfo.getInstance().getAppContext());
        // The endpoint proxy is created once and reused for every request this repository makes.
        coreEndPoint = BigBasketMicroServicesApiAdapterBB2.getApiServiceBB2(AppContextInfo.getInstance().getAppContext(), CoreApiServicesEndPointBB2.class);
    }


    public void callNonTransientChangeAddressApi(
            BBNetworkCallbackBB2<SetAddressBaseResponseBB2> callback,
            String cityId,
            @Nullable String addressId,
            @Nullable String lat,
            @Nullable String lng,
            @Nullable String area,
            boolean isFromPicker,
            String alcoholLandingPageUrl
    )
    {
        // The picker flag is encoded as an address source number: true sends 2 and false sends 1.
        int addressSource = isFromPicker ? 2 : 1;
        Call<SetAddressBaseResponseBB2> call = coreEndPoint.setCurrentAddress(
                cityId,
                addressId,
                lat,
                lng,
                area,
                addressSource
        );

        // enqueue runs the request asynchronously, so this method returns before any response, and
        // the callback later receives success or failure.
        call.enqueue(callback);

    }

    public void callTransientChangeAddressApi(
            BBNetworkCallbackBB2<ChangeAddressResponseBB2> callback,
            String cityId,
            @Nullable String addressId,
            @Nullable String lat,
            @Nullable String lng,
            @Nullable String area,
            boolean isTransient,
            boolean isFromPicker,
            boolean isFinishOnFailure,
            String alcoholLandingPageUrl,
            String source
    )
    {
        // Each call overwrites these fields with its own arguments, so they hold only the most
        // recent transient request.
        this.addressId = addressId;
        this.lat = lat;
        this.lng = lng;
        this.isTransient = isTransient;
        this.area = area;
        this.isFromPicker = isFromPicker;
        this.isFinishOnFailure = isFinishOnFailure;
        this.alcoholLandingPageUrl = alcoholLandingPageUrl;
        int addressSource = isFromPicker ? 2 : 1;
        // This overload also sends the transient flag as a string: isTransient true becomes "1"
        // and false becomes "0".
        Call<ChangeAddressResponseBB2> call = coreEndPoint.setCurrentAddress(
                cityId,
                addressId,
                lat,
                lng,
                isTransient ? "1" : "0",
                area,
                addressSource
        );

        call.enqueue(callback);

    }


    public GetAppDataDynamicResponseBB2 getAppDataDynamicResponseFromDb() {

        Gson gson = new GsonBuilder().serializeNulls().create();
        Type apiResponseType = new TypeToken<GetAppDataDynamicResponseBB2>(){}.getType();
        String response = "";
        BB2Database mAppDataBaseBB2 = this.mAppDataBaseBB2;
        if (mAppDataBaseBB2 != null) {
            // The cached JSON is looked up under the key app_data_dynamic_json_response; gson is
            // never null, so the instanceof test always passes and parsing goes through New
            // Relic's GsonInstrumentation.fromJson.
            response = mAppDataBaseBB2.apiResponseJsonDao().getResponse("app_data_dynamic_json_response");
            return gson instanceof Gson ? GsonInstrumentation.fromJson(gson, response, apiResponseType) : gson.fromJson(response, apiResponseType);
        }
        // Without a database the method returns null instead of parsing, so callers must handle a
        // null result.
        return null;

    }
        public void getHeaderApiOnAddressChange(BBNetworkCallbackBB2<GetAppDataDynamicResponseBB2> callback) {
        // The four door flags are read from BBEntryContextManager at the moment of the call, so
        // the request reflects its current state; the last two arguments are fixed at false and
        // true.
        boolean canSendDoorInGetAppDataDynamicApiPostRequest = BBEntryContextManager.getInstance().canSendDoorInfoInGetAppDataDynamicApiPostRequest();
        boolean canSendPseudoDoorInGetAppDataDynamicApiPostRequest = BBEntryContextManager.getInstance().canSendPseudoDoorInGetAppDataDynamicApiPostRequest();
        boolean canSend3KDoorInGetAppDataDynamicApiPostRequest = BBEntryContextManager.getInstance().canSend3KDoorInGetAppDataDynamicApiPostRequest();
        boolean canEnablePharmaDoor = BBEntryContextManager.getInstance().canEnablePharmaDoor();
        Call<GetAppDataDynamicResponseBB2> loadApiDataFromServerCall = coreEndPoint.getHeaderApiBB2(
                canSendDoorInGetAppDataDynamicApiPostRequest,
                canSendPseudoDoorInGetAppDataDynamicApiPostRequest,
                canSend3KDoorInGetAppDataDynamicApiPostRequest,
                canEnablePharmaDoor,
                false,
                true
        );
        loadApiDataFromServerCall.enqueue(callback);
    }
}
