package com.torsalix.bb2coreModule.getAppData.repository;

import android.content.Context;

import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.getAppData.models.AppDataResponseBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;

import retrofit2.Response;

/**
 * Runs the app data call synchronously; callers are on a background thread.
 */
public class AppDataRepositoryBB2 {

    private final AppDataEndpointBB2 apiService;

    public AppDataRepositoryBB2(Context context) {
        apiService = BigBasketMicroServicesApiAdapterBB2.getApiServiceBB2(context, AppDataEndpointBB2.class);
    }

    /**
     * Returns null when the call could not be made.
     */
    public Response<AppDataResponseBB2> getAppDataBB2(String os, String appVersion) {
        try {
            return apiService.getAppDataBB2(os, appVersion).execute();
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
            return null;
        }
    }
}
