/*
 * A Retrofit declaration of the app data GET. The OS and the app version are sent as query
 * parameters, and AppDataRepositoryBB2 executes the call.
 */
package com.torsalix.bb2coreModule.getAppData.repository;

import com.torsalix.bb2coreModule.getAppData.models.AppDataResponseBB2;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AppDataEndpointBB2 {

    @GET("/mapi/v4.2.0/get-app-data/")
    Call<AppDataResponseBB2> getAppDataBB2(@Query("os") String os, @Query("app_version") String appVersion);
}
