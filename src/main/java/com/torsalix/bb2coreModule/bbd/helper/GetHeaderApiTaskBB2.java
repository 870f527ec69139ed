/*
 * Requests the header data with one flag and, on a reply, stores hub and city cookies, door and
 * entry context data, and the selected address, caches the whole response, and then decides
 * whether BB2 capabilities apply. They apply only when the "_bb_bb2.0" cookie is present with
 * value "1" and the response carries capabilities; any other case removes capabilities and reports
 * failure tagged "bb1". A subclass supplies the three listener methods, and every path that
 * reaches a listener first resets the snowplow BBD context. On failure, error 3056 switches the
 * app back to the bb1 flow and 401 calls the unauthorized listener, after which the failure
 * listener still runs.
 */
package com.torsalix.bb2coreModule.bbd.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import com.torsalix.bb2coreModule.analytics.snowplow.tracker.BbAnalyticsContext;
import com.torsalix.bb2coreModule.appDataDynamic.GetHeaderApiIntentServiceHelper;
import com.torsalix.bb2coreModule.appDataDynamic.models.AppDataDynamicBB2;
import com.torsalix.bb2coreModule.appDataDynamic.models.GetAppDataDynamicResponseBB2;
import com.torsalix.bb2coreModule.appDataDynamic.repository.GetAppDataDynamicEndpointBB2;
import com.torsalix.bb2coreModule.appDataDynamic.repository.GetAppDataDynamicRepositoryBB2;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.util.doormanager.BBEntryContextManager;
import com.torsalix.bb2coreModule.util.entrycontextmanager.BBECManager;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;

import retrofit2.Call;

public abstract class GetHeaderApiTaskBB2 {

    /**
     * clearCapabilities is read only on the network failure path; the response branches remove
     * capabilities on their own.
     */
    public void getAppDataDynamicTask(Context mContext, boolean clearCapabilities) {

        // With no context no request is made: the context is reset, capabilities are removed with
        // the null context, and the listener gets a null ErrorData, unlike the later failure
        // paths, which never pass null.
        if (mContext == null) {
            SdkHelper.snowplowDelegate.resetBbdContext();
            SdkHelper.INSTANCE.removeCapabilities(mContext);
            getAppDataDynamicListenerFailed(null);
            return;
        }

        // This value is sent as the send_door_info query flag of the single-flag overload.
        boolean isAppLaunch = BBEntryContextManager.getInstance().canSendDoorInfoInGetAppDataDynamicApiPostRequest();

        Call<GetAppDataDynamicResponseBB2> getAppDataDynamicAPiCall = BigBasketMicroServicesApiAdapterBB2
                .getApiServiceBB2(mContext, GetAppDataDynamicEndpointBB2.class).getHeaderApiBB2(isAppLaunch);

        getAppDataDynamicAPiCall.enqueue(new BBNetworkCallbackBB2<GetAppDataDynamicResponseBB2>() {

            @Override
            public void onSuccess(GetAppDataDynamicResponseBB2 getAppDataDynamicResponse) {

                // Runs before the null check, so the entry context switch is handled even for an
                // empty body.
                BBEntryContextManager.getInstance().handleEcContextSwitch(mContext, false);

                // A null body stops here, and none of the three listener methods is called.
                if (getAppDataDynamicResponse != null) {
                    BBUtilsBB2.setHublistForSnowplow(getAppDataDynamicResponse.getSaList());
                    GetHeaderApiIntentServiceHelper.saveHubAndCityCookiesMapNew(AppContextInfo.getInstance().getAppContext(), getAppDataDynamicResponse.cookiesMap);

                    GetHeaderApiIntentServiceHelper.saveDoorAndApplicableEntryContextData(mContext, getAppDataDynamicResponse.getEntryContextMapping(), getAppDataDynamicResponse.getDoorUi(), getAppDataDynamicResponse.getEcDoorList());
                    GetHeaderApiIntentServiceHelper.saveUserSelectedAddress(mContext, getAppDataDynamicResponse.getSelectedAddressId(), getAppDataDynamicResponse);
                    // kept as the app data the screens read (the member's addresses, the selected one), as the job service keeps it
                    new GetAppDataDynamicRepositoryBB2(mContext).saveResponseInDb(getAppDataDynamicResponse, mContext);
                    // Comes after the database write, in the order the steps are listed here.
                    AppDataDynamicBB2.resetInstance();

                    // Three branches end the same way: the cookie is missing, its value is not
                    // "1", or capabilities are absent. Each marks the error source "bb1", removes
                    // capabilities, resets the context and reports failure.
                    if (getAppDataDynamicResponse.cookiesMap != null && getAppDataDynamicResponse.cookiesMap.containsKey("_bb_bb2.0")) {

                        LoggerBB2.d("inside"," is bb2 key present"+getAppDataDynamicResponse.cookiesMap.containsKey("_bb_bb2.0"));

                        LoggerBB2.d("inside"," bb2 key value"+getAppDataDynamicResponse.cookiesMap.get("_bb_bb2.0"));

                        if (getAppDataDynamicResponse.cookiesMap.get("_bb_bb2.0").equals("1")) {
                            if (getAppDataDynamicResponse.getCapabilities() != null) {
                                // Capabilities are stored before the context reset and the success
                                // callback, so both see the new values.
                                SdkHelper.INSTANCE.setCapabilities(mContext, getAppDataDynamicResponse.getCapabilities());
                                SdkHelper.snowplowDelegate.resetBbdContext();
                                getAppDataDynamicListenerSuccess();
                            } else {
                                ErrorData errorData = new ErrorData();
                                errorData.setSourceBB1AndBB2("bb1");
                                SdkHelper.INSTANCE.removeCapabilities(mContext);
                                SdkHelper.snowplowDelegate.resetBbdContext();
                                getAppDataDynamicListenerFailed(errorData);
                            }
                        } else {
                            ErrorData errorData = new ErrorData();
                            errorData.setSourceBB1AndBB2("bb1");
                            SdkHelper.INSTANCE.removeCapabilities(mContext);
                            SdkHelper.snowplowDelegate.resetBbdContext();
                            getAppDataDynamicListenerFailed(errorData);
                        }
                    } else {
                        ErrorData errorData = new ErrorData();
                        errorData.setSourceBB1AndBB2("bb1");
                        SdkHelper.INSTANCE.removeCapabilities(mContext);
                        SdkHelper.snowplowDelegate.resetBbdContext();
                        getAppDataDynamicListenerFailed(errorData);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, ErrorData errorData) {

                if (errorData != null) {
                    // Error 3056 turns the BB2 flow off: the cookie map gets "_bb_bb2.0" set to
                    // "0", analytics switch to source bb1 with no city or hub list, the
                    // "sa_id_dm_ids" preference is dropped, app data is reset, and the door
                    // silently moves from the current entry context to the default one before door
                    // data is cleared.
                    if (errorData.getErrorCode() == 3056) {
                        BBUtilsBB2.setBB2FlowEnabled(mContext, false);
                        BBUtilsBB2.addCookieInHubCityCookieMap(mContext, "_bb_bb2.0", "0");
                        BbAnalyticsContext.setDataSource("bb1");
                        BbAnalyticsContext.setAddressCityId(null);
                        BbAnalyticsContext.setHublist(null);
                        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.remove("sa_id_dm_ids");
                        editor.apply();
                        AppDataDynamicBB2.reset(mContext, false);

                        BBEntryContextManager.getInstance().createSilentDoorSwitchToast(BBECManager.getInstance().getEntryContextId(), BBECManager.getInstance().getDefaultEcId());
                        GetHeaderApiIntentServiceHelper.clearDoorInfoData(mContext);
                    } else if (errorData.getErrorCode() == 401) {
                        getAppDataDynamicUNauthorized();
                    }
                }

                // An empty ErrorData stands in for a missing one so the listener, the log and the
                // toast below always get an object.
                if (errorData == null) {
                    errorData = new ErrorData();
                }

                if (clearCapabilities) SdkHelper.INSTANCE.removeCapabilities(mContext);

                SdkHelper.snowplowDelegate.resetBbdContext();
                getAppDataDynamicListenerFailed(errorData);
                LoggerBB2.d("inside header BBD0", "error" + errorData.getErrorMsg()+","+errorData.getErrorCode());
                // The toast uses the application context, so it does not depend on the caller's
                // context still being shown.
                Toast.makeText(mContext.getApplicationContext(), "error" + errorData.getErrorMsg() +","+errorData.getErrorCode(), Toast.LENGTH_SHORT).show();
            }

        });

    }

    /**
     * Called only when the cookie is "1" and capabilities were stored.
     */
    public abstract void getAppDataDynamicListenerSuccess();

    public abstract void getAppDataDynamicListenerFailed(ErrorData errorData);

    /**
     * Called on a 401 failure, always just before the failure listener.
     */
    public abstract void getAppDataDynamicUNauthorized();

}
